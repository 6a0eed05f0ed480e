/*
 * Sends one portrait upload as a background network call. doBackgroundCall builds the upload
 * Observable from the event's auth and file. The outcome then reaches onSuccess or onError, and
 * each hands it to the settings controller together with the event's calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.UploadImageEvent;
import com.torvazo.feiyulvxing.model.UploadImageModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

/**
 * Uploads the event's image as the user's portrait and reports the stored path to the settings
 * controller.
 */
public class UploadImageNetworkCallRunnable extends TSNetworkCallRunnable<UploadImageModel> {

    /**
     * Kept for the whole call: its auth and file feed the request, and its calling id goes with
     * either outcome.
     */
    UploadImageEvent event;

    public UploadImageNetworkCallRunnable(UploadImageEvent event) {
        this.event = event;
    }

    @Override
    public Observable<UploadImageModel> doBackgroundCall() {
        return TravelSafeApi.uploadImage(event.getAuth(), event.getFile());
    }

    @Override
    public void onSuccess(UploadImageModel result) {
        App.getInstance().getMainController().getSettingsController().onUploadImageSuccess(result, event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getSettingsController().onUploadImageFail(networkErrorModel, event.getCallingId());
    }
}
