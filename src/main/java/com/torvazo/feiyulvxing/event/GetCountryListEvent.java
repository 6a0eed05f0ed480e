package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetCountryListEvent extends IEvent {

    String q;

    /**
     * q is stored as given, and no auth header is attached.
     */
    public GetCountryListEvent(String q, int callingId) {
        this.q = q;
        this.callingId = callingId;
    }

    public String getQ() {
        return q;
    }
}
