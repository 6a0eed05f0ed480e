/*
 * Requests the full country list with no query and hands it to the main controller's
 * single-argument success handler, which receives no calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetCountryListEvent;
import com.torvazo.feiyulvxing.model.CountryListModel;

import rx.Observable;

/**
 * 描述：查询所有国家列表
 */
public class GetCountryListAllNetworkCallRunnable extends TSNetworkCallRunnable<CountryListModel> {
    GetCountryListEvent countryListEvent;

    public GetCountryListAllNetworkCallRunnable(GetCountryListEvent countryListEvent) {
        this.countryListEvent = countryListEvent;
    }

    @Override
    public Observable<CountryListModel> doBackgroundCall() {
        // The no-argument overload is used, so nothing from the event shapes the request; failures
        // get only the base class handling.
        return TravelSafeApi.getCountryList();
    }

    @Override
    public void onSuccess(CountryListModel result) {
        App.getInstance().getMainController().onGetCountryListSuccess(result);
    }
}
