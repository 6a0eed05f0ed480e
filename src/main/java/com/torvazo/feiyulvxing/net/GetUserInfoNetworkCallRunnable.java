/*
 * Loads the user's profile for an auth token and reports the outcome to the main controller, not a
 * sub-controller, tagged with a calling id. Either constructor copies auth and calling id into
 * fields at construction, so later changes to a GetUserInfoEvent are not seen.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetUserInfoEvent;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetUserInfoNetworkCallRunnable extends TSNetworkCallRunnable<UserInfoModel> {
    String auth;
    int callingId;

    public GetUserInfoNetworkCallRunnable(String auth, int callingId) {
        this.auth = auth;
        this.callingId = callingId;
    }

    public GetUserInfoNetworkCallRunnable(GetUserInfoEvent getUserInfoEvent) {
        this.auth = getUserInfoEvent.getAuth();
        this.callingId = getUserInfoEvent.getCallingId();
    }

    @Override
    public Observable<UserInfoModel> doBackgroundCall() {
        return TravelSafeApi.getUserInfo(auth);
    }

    @Override
    public void onSuccess(UserInfoModel result) {
        App.getInstance().getMainController().onGetUserInfoSuccessful(result, callingId);
    }

    /**
     * super.onError is not called here, so whatever the TSNetworkCallRunnable base does on failure
     * is skipped and only the controller's fail handler runs.
     */
    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        App.getInstance().getMainController().onGetUserInfoFail(networkErrorModel, callingId);
    }
}
