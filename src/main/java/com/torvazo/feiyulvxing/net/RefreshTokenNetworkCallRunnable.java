/*
 * Exchanges an authorization value for a new TokenModel and sends the token or the error to the
 * start controller. No calling id is tracked.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class RefreshTokenNetworkCallRunnable extends TSNetworkCallRunnable<TokenModel>  {
    private String authorization;

    public RefreshTokenNetworkCallRunnable(String authorization) {
        // Stored and sent as given; unlike the weather runnable, no "Bearer " prefix is added
        // here.
        this.authorization = authorization;
    }

    @Override
    public Observable<TokenModel> doBackgroundCall() {
        return TravelSafeApi.refreshToken(authorization);
    }

    @Override
    public void onSuccess(TokenModel result) {
        App.getInstance().getMainController().getStartController().onRefreshTokenSuccess(result);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Base handling runs first, then the start controller's refresh-failure callback.
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getStartController().onRefreshTokenFail(networkErrorModel);
    }
}
