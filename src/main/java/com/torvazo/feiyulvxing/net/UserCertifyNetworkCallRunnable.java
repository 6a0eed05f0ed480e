package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.CertifyEvent;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

/**
 * Submits the real name and certificate of the event for identity certification. The String reply
 * is ignored; only the calling id reaches the settings controller.
 */
public class UserCertifyNetworkCallRunnable extends TSNetworkCallRunnable<String> {

    CertifyEvent event;

    public UserCertifyNetworkCallRunnable(CertifyEvent event) {
        this.event = event;
    }

    @Override
    public Observable<String> doBackgroundCall() {
        return TravelSafeApi.userCertify(event.getAuth(), event.getName(), event.getTypeOfCertificate(), event.getNumber());
    }

    @Override
    public void onSuccess(String result) {
        App.getInstance().getMainController().getSettingsController().onCertifyCommitSuccess(event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getSettingsController().onCertifyCommitFail(networkErrorModel, event.getCallingId());
    }
}
