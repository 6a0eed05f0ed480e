/*
 * Requests a captcha for a mobile number, which is marked non-null and is also readable as a
 * public field.
 */
package com.torvazo.feiyulvxing.event;

import android.support.annotation.NonNull;

import com.zy.lib.event.IEvent;

public class GetCaptchaEvent extends IEvent {

    public String mobile;

    public GetCaptchaEvent(@NonNull String mobile, int callingId){
        this.mobile=mobile;
        this.callingId=callingId;
    }

    public String getMobile(){
        return mobile;
    }
}
