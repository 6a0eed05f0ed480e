/*
 * Fetches currency rates with no inputs and hands the model to the main controller; there are no
 * fields and no calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.model.CurrencyRateModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

/**
 * 描述：获取汇率
 */
public class GetCurrencyRateNetworkCallRunnable extends TSNetworkCallRunnable<CurrencyRateModel> {
    @Override
    public Observable<CurrencyRateModel> doBackgroundCall() {
        return TravelSafeApi.getCurrencyRate();
    }

    @Override
    public void onSuccess(CurrencyRateModel result) {
        App.getInstance().getMainController().onGetCurrencyRateSuccess(result);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        // After the base handling, the error is only logged and no controller is told of it.
        TSLog.e("zhy", "error "+networkErrorModel);
    }
}
