/*
 * Logs in by exchanging a username and password for a TokenModel, then hands the result or the
 * error, tagged with callingId, to the start controller. Either constructor fills the same three
 * fields, and doBackgroundCall sends them as given.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.DoLoginEvent;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class FetchTokenNetworkCallRunnable extends TSNetworkCallRunnable<TokenModel> {

    private String username;
    private String password;
    private int callingId;

    public FetchTokenNetworkCallRunnable(String username, String password, int callingId) {
        this.username = username;
        this.password = password;
        this.callingId = callingId;
    }

    /**
     * The event's mobile number is used as the username.
     */
    public FetchTokenNetworkCallRunnable(DoLoginEvent doLoginEvent) {
        this.username = doLoginEvent.getMobile();
        this.password = doLoginEvent.getPassword();
        this.callingId = doLoginEvent.getCallingId();
    }

    @Override
    public Observable<TokenModel> doBackgroundCall() {
        return TravelSafeApi.fetchToken(username, password);
    }

    @Override
    public void onSuccess(TokenModel result) {
        TSLog.i("zhy", "fetch onSuccess ");
        App.getInstance().getMainController().getStartController().onRequestSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // The base error handling is not invoked here; the failure goes straight to the start
        // controller.
        TSLog.i("zhy", "fetch onError ");
        App.getInstance().getMainController().getStartController().onRequestFail(networkErrorModel, callingId);
    }
}
