/*
 * Requests banners, carrying only the calling id, with no auth set.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetBannerEvent extends IEvent {
    public GetBannerEvent(int callingId) {
        this.callingId = callingId;
    }
}
