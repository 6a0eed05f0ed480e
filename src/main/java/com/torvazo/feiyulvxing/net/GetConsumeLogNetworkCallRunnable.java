/*
 * Fetches one page of the consumption log, using the event's auth, page number and page size, and
 * passes it to the VoIP controller's pay-log handlers.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetConsumeLogEvent;
import com.torvazo.feiyulvxing.model.ConsumeLogModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetConsumeLogNetworkCallRunnable extends TSNetworkCallRunnable<ConsumeLogModel> {

    /**
     * Captured at construction; paging values and auth are read from the event only when the
     * request is built.
     */
    int callingId;
    GetConsumeLogEvent event;

    public GetConsumeLogNetworkCallRunnable(GetConsumeLogEvent event) {
        this.callingId = event.getCallingId();
        this.event = event;
    }

    @Override
    public Observable<ConsumeLogModel> doBackgroundCall() {
        return TravelSafeApi.getPayLog(event.getAuth(), event.getPageNum(),event.getPageSize());
    }

    @Override
    public void onSuccess(ConsumeLogModel result) {
        App.getInstance().getMainController().getVoipController().onGetPayLogSuccess(result, callingId);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // The failure callback gets no calling id.
        App.getInstance().getMainController().getVoipController().onGetPayLogFail(networkErrorModel);
    }
}
