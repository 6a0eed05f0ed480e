/*
 * Fetches one page of the recharge log, using the event's auth, page number and page size, and
 * reports to the VoIP controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetRechargeLogEvent;
import com.torvazo.feiyulvxing.model.RechargeLogModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetRechargeLogNetworkCallRunnable extends TSNetworkCallRunnable<RechargeLogModel> {

    private GetRechargeLogEvent event;
    public GetRechargeLogNetworkCallRunnable(GetRechargeLogEvent event) {
        this.event = event;
    }

    @Override
    public Observable<RechargeLogModel> doBackgroundCall() {
        // Paging values come straight from the event; this code checks no range.
        return TravelSafeApi.getChargeLog(event.getAuth(), event.getPageNum(), event.getPageSize());
    }

    @Override
    public void onSuccess(RechargeLogModel result) {
        // The result is logged before being passed on with the event's calling id.
        TSLog.d("zhy", " result "+result);
        App.getInstance().getMainController().getVoipController().onGetRechargeLogSuccess(result, event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // Failure carries no calling id.
        App.getInstance().getMainController().getVoipController().onGetRechargeLogFail(networkErrorModel);
    }
}
