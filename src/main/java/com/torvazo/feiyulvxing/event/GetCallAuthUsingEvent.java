/*
 * Carries a number and a calling id with no auth; setNumber can replace the number after
 * construction.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetCallAuthUsingEvent extends IEvent {

    private String number;

    public GetCallAuthUsingEvent(String number, int callingId) {
        this.number = number;
        this.callingId = callingId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
