/*
 * Resets a password from mobile, new password and captcha, and reports to the same
 * start-controller onRequestSuccess and onRequestFail handlers that registration uses, tagged with
 * the calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.ResetPasswordEvent;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.NetworkCallRunnable;

import rx.Observable;

public class ResetPasswordCallRunnable extends NetworkCallRunnable<String> {
    private int callingId;
    private String mobile;
    private String newPassword;
    private String captcha;

    public ResetPasswordCallRunnable(String mobile, String newPassword, String captcha, int callingId) {
        this.callingId = callingId;
        this.captcha = captcha;
        this.newPassword = newPassword;
        this.mobile = mobile;
    }

    public ResetPasswordCallRunnable(ResetPasswordEvent event) {
        this.captcha = event.getCaptcha();
        this.mobile = event.getMobile();
        this.callingId = event.getCallingId();
        // The event's getPassword value becomes the new password sent to the server.
        this.newPassword = event.getPassword();
    }

    @Override
    public Observable<String> doBackgroundCall() {
        return TravelSafeApi.resetPassword(mobile, newPassword, captcha);
    }

    @Override
    public void onSuccess(String result) {
        App.getInstance().getMainController().getStartController().onRequestSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // No super.onError call, so inherited error handling is bypassed.
        App.getInstance().getMainController().getStartController().onRequestFail(networkErrorModel, callingId);
    }
}
