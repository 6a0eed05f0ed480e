/*
 * Fetches the translation rate in the background using the auth token carried by a
 * GetTranslationRateEvent, then passes the model and the event's calling id to the translation
 * controller. There is no onError override, so failures go through the inherited
 * TSNetworkCallRunnable handling.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetTranslationRateEvent;
import com.torvazo.feiyulvxing.model.TranslationRateModel;
import com.torvazo.feiyulvxing.utils.TSLog;

import rx.Observable;

public class GetTranslationRateNetworkCallRunnable extends TSNetworkCallRunnable<TranslationRateModel> {
    GetTranslationRateEvent event;

    public GetTranslationRateNetworkCallRunnable(GetTranslationRateEvent event) {
        this.event = event;
    }

    @Override
    public Observable<TranslationRateModel> doBackgroundCall() {
        // The auth is read from the event when the call runs, not copied in the constructor.
        return TravelSafeApi.getTranslationRate(event.getAuth());
    }

    @Override
    public void onSuccess(TranslationRateModel result) {
        TSLog.d("devlog", "GetTranslationRate success ");
        App.getInstance().getMainController().getTranslationController().onGetTranslationRate(result, event.getCallingId());
    }
}
