/*
 * Converts an amount from one currency to another using the event's from, to and amount values,
 * and reports success or failure with the event's calling id to the main controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetExchangeRateEvent;
import com.torvazo.feiyulvxing.model.ExchangeRateModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetExchangeRateNetworkCallRunnable extends TSNetworkCallRunnable<ExchangeRateModel> {
    private GetExchangeRateEvent event;
    public GetExchangeRateNetworkCallRunnable(GetExchangeRateEvent event) {
        this.event = event;
    }

    @Override
    public Observable<ExchangeRateModel> doBackgroundCall() {
        // Values are read from the event when the request is built, so changes made to the event
        // before then are used.
        return TravelSafeApi.getExchangeRate(event.getFrom(), event.getTo(), event.getAmount());
    }

    @Override
    public void onSuccess(ExchangeRateModel result) {
        App.getInstance().getMainController().onGetExchangeRateSuccess(result, event.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().onGetExchangeRateFail(networkErrorModel, event.getCallingId());
    }
}
