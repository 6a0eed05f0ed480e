/*
 * Fetches the receipt for one recharge, identified by the event's id and channel, and sends it to
 * the VoIP controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetRechargeReceiptEvent;
import com.torvazo.feiyulvxing.model.RechargeReceiptModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetRechargeReceiptNetworkCallRunnable extends TSNetworkCallRunnable<RechargeReceiptModel> {

    /**
     * Taken from the event at construction; auth, id and channel are read from the event only when
     * the request is built, in that argument order.
     */
    int callingId;
    GetRechargeReceiptEvent event;

    public GetRechargeReceiptNetworkCallRunnable(GetRechargeReceiptEvent event) {
        this.callingId = event.getCallingId();
        this.event = event;
    }

    @Override
    public Observable<RechargeReceiptModel> doBackgroundCall() {
        return TravelSafeApi.getRechargeReceipt( event.getAuth(), event.getId(), event.getChannel());
    }

    @Override
    public void onSuccess(RechargeReceiptModel result) {
        App.getInstance().getMainController().getVoipController().onGetRechargeReceiptSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // The error alone goes to the controller, with no calling id.
        App.getInstance().getMainController().getVoipController().onGetRechargeReceiptFail(networkErrorModel);
    }
}
