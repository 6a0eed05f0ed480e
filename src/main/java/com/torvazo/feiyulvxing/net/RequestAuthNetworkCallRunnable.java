/*
 * Asks the server to send an auth code of a given type to a phone number and reports the outcome
 * to the start controller with the calling id. It extends NetworkCallRunnable directly and has
 * only the argument constructor, with no event-based one.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.NetworkCallRunnable;

import javax.inject.Inject;

import rx.Observable;

public class RequestAuthNetworkCallRunnable extends NetworkCallRunnable<String> {
    private int callingId;

    private String type;
    private String phoneNumber;

    @Inject
    RxBus rxBus;

    public RequestAuthNetworkCallRunnable(String type, String phoneNumber, int callingId) {
        this.type = type;
        this.phoneNumber = phoneNumber;
        this.callingId = callingId;
    }

    @Override
    public Observable<String> doBackgroundCall() {
        // The type string is sent unchanged; this class does not check it against any set of
        // values.
        return TravelSafeApi.requestAuthCode(type, phoneNumber);
    }

    @Override
    public void onSuccess(String result) {
        App.getInstance().getMainController().getStartController().onGetAuthSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Failure goes to the auth-specific callback, not the shared onRequestFail used by
        // registration and reset.
        App.getInstance().getMainController().getStartController().onGetAuthFail(networkErrorModel, callingId);
    }
}
