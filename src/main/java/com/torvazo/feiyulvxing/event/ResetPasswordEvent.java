/*
 * Carries the mobile, new password and captcha for a password reset, with the calling id but no
 * auth.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class ResetPasswordEvent extends IEvent {

    private String password;
    private String mobile;
    private String captcha;
    /**
     * Order is mobile, password, captcha; all three are strings, so swapped arguments still
     * compile.
     */
    public ResetPasswordEvent(String mobile, String password, String captcha, int callingId) {
        this.callingId=callingId;
        this.password=password;
        this.mobile=mobile;
        this.captcha=captcha;
    }

    public String getPassword(){
        return password;
    }
    public String getMobile(){
        return mobile;
    }
    public String getCaptcha(){
        return captcha;
    }
}
