/*
 * Fetches the account balance with the event's auth value and sends it to the VoIP controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetBalanceEvent;
import com.torvazo.feiyulvxing.model.BalanceModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetBalanceNetworkCallRunnable extends TSNetworkCallRunnable<BalanceModel> {

    /**
     * Copied from the event at construction, while auth is read from the event only when the
     * request is built.
     */
    int callingId;
    GetBalanceEvent event;

    public GetBalanceNetworkCallRunnable(GetBalanceEvent event) {
        this.callingId = event.getCallingId();
        this.event = event;
    }

    @Override
    public Observable<BalanceModel> doBackgroundCall() {
        return TravelSafeApi.getBalance(event.getAuth());
    }

    @Override
    public void onSuccess(BalanceModel result) {
        App.getInstance().getMainController().getVoipController().onGetBalanceSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // The failure callback carries no calling id, unlike the success one.
        App.getInstance().getMainController().getVoipController().onGetBalanceFail(networkErrorModel);
    }
}
