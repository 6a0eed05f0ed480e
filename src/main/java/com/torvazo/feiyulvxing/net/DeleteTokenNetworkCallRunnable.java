/*
 * Deletes the user's token on the server and reports the outcome to the settings controller. The
 * authorization string is passed through as given, doBackgroundCall returns the request
 * Observable, and onSuccess hands the server's string reply and callingId to the settings
 * controller's success handler.
 */
package com.torvazo.feiyulvxing.net;

import android.util.Log;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class DeleteTokenNetworkCallRunnable extends TSNetworkCallRunnable<String> {

    private String authorization;
    /**
     * Handed back unchanged with both the success and failure callbacks, so the settings
     * controller receives the same id this object was created with.
     */
    private int callingId;
    public DeleteTokenNetworkCallRunnable(String authorization, int callingId) {
        Log.d("DeleteTokenNetworkCallR", "delete token");
        this.authorization = authorization;
        this.callingId = callingId;
    }

    @Override
    public Observable<String> doBackgroundCall() {
        TSLog.d("DeleteTokenNetworkCallR", "do delete");
        return TravelSafeApi.deleteToken(authorization);
    }

    @Override
    public void onSuccess(String result) {
        TSLog.d("DeleteTokenNetworkCallR", " result " + result);
        App.getInstance().getMainController().getSettingsController().onDeleteTokenSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Base handling runs first, then the settings controller gets the failure with the caller's
        // id.
        super.onError(networkErrorModel);
        TSLog.d("DeleteTokenNetworkCallR", "error delete " + networkErrorModel);
        App.getInstance().getMainController().getSettingsController().onDeleteTokenFail(networkErrorModel, callingId);
    }
}
