/*
 * Requests the list of supported currencies, with no parameters, and passes it with the event's
 * calling id to the main controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetExchangeSupportEvent;
import com.torvazo.feiyulvxing.model.ExchangeRateSupportModel;

import rx.Observable;

public class GetExchangeSupportNetworkCallRunnable extends TSNetworkCallRunnable<ExchangeRateSupportModel> {
    /**
     * Supplies only the calling id; there is no onError override, so failures get just the base
     * class handling.
     */
    private GetExchangeSupportEvent event;
    public GetExchangeSupportNetworkCallRunnable(GetExchangeSupportEvent event) {
        this.event = event;
    }
    @Override
    public Observable<ExchangeRateSupportModel> doBackgroundCall() {
        return TravelSafeApi.getExchangeRateSupport();
    }

    @Override
    public void onSuccess(ExchangeRateSupportModel result) {
        App.getInstance().getMainController().onGetExchangeSupportSuccess(result, event.getCallingId());
    }
}
