/*
 * Carries a number with the "Bearer "-prefixed auth and the calling id; none of these has a
 * setter.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetTranslationRemainEvent extends IEvent {

    String number;

    public GetTranslationRemainEvent(String authorization, String number, int callingId) {
        this.auth = "Bearer " + authorization;
        this.number = number;
        this.callingId = callingId;
    }

    public String getNumber() {
        return number;
    }
}
