/*
 * Fetches the remaining translation balance for the auth and number held by a
 * GetTranslationRemainEvent, and passes the result to the translation controller tagged with the
 * event's calling id. Errors fall through to the inherited TSNetworkCallRunnable handling.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetTranslationRemainEvent;
import com.torvazo.feiyulvxing.model.TranslationRemainModel;
import com.torvazo.feiyulvxing.utils.TSLog;

import rx.Observable;

public class GetTranslationRemainNetworkCallRunnable extends TSNetworkCallRunnable<TranslationRemainModel> {
    GetTranslationRemainEvent event;

    public GetTranslationRemainNetworkCallRunnable(GetTranslationRemainEvent event) {
        this.event = event;
    }

    @Override
    public Observable<TranslationRemainModel> doBackgroundCall() {
        // Both values are read from the event when the call runs, so any change made to the event
        // after construction is sent.
        return TravelSafeApi.getTranslationRemain(event.getAuth(), event.getNumber());
    }

    @Override
    public void onSuccess(TranslationRemainModel result) {
        TSLog.d("devlog", "result " + result);
        App.getInstance().getMainController().getTranslationController().onGetTranslationRemain(result, event.getCallingId());
    }
}
