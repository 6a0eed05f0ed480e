package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetTariffsEvent extends IEvent {

    String q;

    public GetTariffsEvent(String q, String authorization, int callingId) {
        this.q = q;
        this.callingId = callingId;
        // The Bearer prefix is added to the bare token here.
        this.auth = "Bearer " + authorization;
    }

    public String getQ() {
        return q;
    }
}
