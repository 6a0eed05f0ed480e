/*
 * Sends new nickname, gender and age for the authorized user and reports success or failure to the
 * settings controller with the calling id. Values come either as direct arguments or copied from a
 * ModifyUserInfoEvent at construction.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.ModifyUserInfoEvent;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class ModifyUserInfoNetworkCallRunnable extends TSNetworkCallRunnable<String> {
    String gender;
    String nickname;
    String age;
    String auth;
    int callingId;

    /**
     * Age is passed as a String and forwarded unchanged; the API call takes the values in the
     * order auth, nickname, gender, age, which matches this constructor's parameters.
     */
    public ModifyUserInfoNetworkCallRunnable(String auth, String nickname, String gender, String age, int callingId) {
        this.age = age;
        this.auth = auth;
        this.nickname = nickname;
        this.gender = gender;
        this.callingId = callingId;
    }

    public ModifyUserInfoNetworkCallRunnable(ModifyUserInfoEvent event) {
        this.auth = event.getAuth();
        this.gender = event.getGender();
        this.nickname = event.getNickname();
        this.age = event.getAge();
        this.callingId = event.getCallingId();
    }

    @Override
    public Observable<String> doBackgroundCall() {
        return TravelSafeApi.modifyUserInfo(auth, nickname, gender, age);
    }

    /**
     * The server's response string is ignored; only the calling id reaches the settings
     * controller.
     */
    @Override
    public void onSuccess(String result) {
        App.getInstance().getMainController().getSettingsController().onModifyUserInfoSuccess(callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Inherited error handling runs before the settings controller's fail callback, unlike the
        // start-screen runnables, which skip super.
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getSettingsController().onModifyUserInfoFail(networkErrorModel, callingId);
    }
}
