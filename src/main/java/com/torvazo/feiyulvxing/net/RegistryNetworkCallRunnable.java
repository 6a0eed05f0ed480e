/*
 * Registers an account from mobile, password, captcha and an optional invitation code, reporting
 * to the start controller's generic onRequestSuccess and onRequestFail. It extends
 * NetworkCallRunnable directly rather than TSNetworkCallRunnable. The same start-controller
 * callbacks also receive password-reset results, so the calling id is what separates the two
 * replies.
 */
package com.torvazo.feiyulvxing.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.RegistryEvent;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.NetworkCallRunnable;

import rx.Observable;

public class RegistryNetworkCallRunnable extends NetworkCallRunnable<String> {
    private String mobile;
    private String password;
    private String captcha;
    private String invitation;
    private int callingId;

    /**
     * Only the invitation may be null and is forwarded to the API as is; the event constructor
     * below carries no such annotations, so nothing there marks which event values may be null.
     */
    public RegistryNetworkCallRunnable(@NonNull String mobile, @NonNull String password,
                                       @NonNull String captcha, @Nullable String invitation,
                                       int callingId) {
        this.mobile = mobile;
        this.password = password;
        this.captcha = captcha;
        this.invitation = invitation;
        this.callingId = callingId;
    }

    public RegistryNetworkCallRunnable(RegistryEvent event) {
        this.mobile = event.getMobile();
        this.callingId = event.getCallingId();
        this.invitation = event.getInvitation();
        this.captcha = event.getCaptcha();
        this.password = event.getPassword();
    }

    @Override
    public Observable<String> doBackgroundCall() {
        return TravelSafeApi.registry(mobile, password, captcha, invitation);
    }

    @Override
    public void onSuccess(String result) {
        // The raw response string and the calling id go to the start controller's shared success
        // handler.
        App.getInstance().getMainController().getStartController().onRequestSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // super.onError is not called, so only the start controller handles the failure.
        App.getInstance().getMainController().getStartController().onRequestFail(networkErrorModel, callingId);
    }
}
