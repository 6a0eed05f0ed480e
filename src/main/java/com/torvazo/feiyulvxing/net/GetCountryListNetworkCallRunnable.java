/*
 * Searches countries by the event's query text and passes the matches, with the event's calling
 * id, to the main controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetCountryListEvent;
import com.torvazo.feiyulvxing.model.CountryListModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

/**
 * 描述：查询国家列表
 */
public class GetCountryListNetworkCallRunnable extends TSNetworkCallRunnable<CountryListModel> {
    GetCountryListEvent countryListEvent;

    public GetCountryListNetworkCallRunnable(GetCountryListEvent countryListEvent) {
        this.countryListEvent = countryListEvent;
    }

    @Override
    public Observable<CountryListModel> doBackgroundCall() {
        return TravelSafeApi.getCountryList(countryListEvent.getQuery());
    }

    @Override
    public void onSuccess(CountryListModel result) {
        // Uses the two-argument success handler, unlike the full-list request, so the calling id
        // travels with the reply.
        App.getInstance().getMainController().onGetCountryListSuccess(result, countryListEvent.getCallingId());
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Errors are only logged: the base handling is not called and no controller hears of the
        // failure.
        TSLog.e("zhy", "get country list error "+networkErrorModel);
    }
}
