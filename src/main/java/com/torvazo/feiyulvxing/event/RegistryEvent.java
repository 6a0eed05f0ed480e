/*
 * Carries registration input: mobile, password and captcha marked non-null, an invitation code
 * that may be null, and the calling id. No auth is set, and no field has a setter.
 */
package com.torvazo.feiyulvxing.event;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zy.lib.event.IEvent;

public class RegistryEvent extends IEvent {

    private String mobile;
    private String password;
    private String captcha;
    private @Nullable
    String invitation;//邀请码可以为空

    public RegistryEvent(@NonNull String mobile, @NonNull String password, @NonNull String captcha, @Nullable String invitation, int callingId) {
        this.callingId = callingId;
        this.mobile=mobile;
        this.captcha=captcha;
        this.password=password;
        this.invitation=invitation;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getCaptcha() {
        return captcha;
    }

    /**
     * Returns the invitation unchanged, so callers must be ready for null.
     */
    public String getInvitation() {
        return invitation;
    }
}
