/*
 * Carries only the calling id, with no auth or query values.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class QueryCallLogEvent extends IEvent {

    public QueryCallLogEvent(int callingId) {
        this.callingId = callingId;
    }


}
