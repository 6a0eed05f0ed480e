/*
 * Declares no members of its own; everything comes from IEvent.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetCurrencyRateEvent extends IEvent {
}
