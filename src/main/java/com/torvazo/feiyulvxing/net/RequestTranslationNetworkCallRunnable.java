/*
 * Carries one RequestTranslationEvent through a network call: doBackgroundCall requests the
 * translation of its text between its two language codes. The outcome goes to the app's
 * TranslationController, with the event's side and calling id on success and just the calling id
 * on failure.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.RequestTranslationEvent;
import com.torvazo.feiyulvxing.model.TranslationModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

/**
 * Translates the event's text; the result goes to the translation controller with the event's
 * side and calling id.
 */
public class RequestTranslationNetworkCallRunnable extends TSNetworkCallRunnable<TranslationModel> {
    private RequestTranslationEvent event;

    public RequestTranslationNetworkCallRunnable(RequestTranslationEvent event) {
        this.event = event;
    }

    @Override
    public Observable<TranslationModel> doBackgroundCall() {
        return TravelSafeApi.translate(event.getText(), event.getFrom(), event.getTo());
    }

    @Override
    public void onSuccess(TranslationModel result) {
        App.getInstance().getMainController().getTranslationController()
                .onRequestTranslationSuccess(result, event.getSide(), event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // The base error handling runs before the controller hears of the failure.
        super.onError(networkErrorModel);
        App.getInstance().getMainController().getTranslationController()
                .onRequestTranslationFail(networkErrorModel, event.getCallingId());
    }
}
