/*
 * Stands outside IEvent like GetExchangeRateEvent, carrying only its own calling id.
 */
package com.torvazo.feiyulvxing.event;

public class GetExchangeSupportEvent {

    private int callingId;

    public GetExchangeSupportEvent(int callingId) {
        this.callingId = callingId;
    }

    public int getCallingId() {
        return callingId;
    }
}
