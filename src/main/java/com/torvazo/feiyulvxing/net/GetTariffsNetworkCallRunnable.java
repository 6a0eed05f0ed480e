/*
 * Looks up call tariffs for the event's query text, with the event's auth, and gives the
 * TariffsModel with the calling id to the VoIP controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetTariffsEvent;
import com.torvazo.feiyulvxing.model.TariffsModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetTariffsNetworkCallRunnable extends TSNetworkCallRunnable<TariffsModel> {
    GetTariffsEvent event;

    public GetTariffsNetworkCallRunnable(GetTariffsEvent event) {
        this.event = event;
    }

    @Override
    public Observable<TariffsModel> doBackgroundCall() {
        return TravelSafeApi.getTariffs(event.getAuth(), event.getQuery());
    }

    @Override
    public void onSuccess(TariffsModel result) {
        App.getInstance().getMainController().getVoipController().onGetTariffsSuccess(result, event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Errors are only logged: the base handling is not called and the VoIP controller is not
        // told of the failure.
        TSLog.e("zhy", "get tariffs error "+ networkErrorModel);
    }
}
