/*
 * Carries a login request's mobile number and password as given, plus the callingId field it sets
 * on the IEvent base.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class DoLoginEvent extends IEvent {

    private String mobile;
    private String password;

    /**
     * Login needs no token, so auth stays null.
     */
    public DoLoginEvent(String mobile, String password, int callingId) {
        this.mobile = mobile;
        this.password = password;
        this.callingId = callingId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
