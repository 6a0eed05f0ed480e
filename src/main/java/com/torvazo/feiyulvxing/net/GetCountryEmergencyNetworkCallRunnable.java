/*
 * Queries the emergency phone numbers for a country by the name in the event and gives the list,
 * with the event's calling id, to the main controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetCountryEmergencyEvent;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;

import rx.Observable;

/**
 * 描述：查询国家紧急电话
 */
public class GetCountryEmergencyNetworkCallRunnable extends TSNetworkCallRunnable<CountryEmergencyListModel> {

    /**
     * Source of both the country name and the calling id; with no onError override, failures get
     * only the base class handling.
     */
    GetCountryEmergencyEvent emergencyEvent;

    public GetCountryEmergencyNetworkCallRunnable(GetCountryEmergencyEvent emergencyEvent) {
        this.emergencyEvent = emergencyEvent;
    }

    @Override
    public Observable<CountryEmergencyListModel> doBackgroundCall() {
        return TravelSafeApi.getCountryEmergencyList(emergencyEvent.getName());
    }

    @Override
    public void onSuccess(CountryEmergencyListModel result) {
        App.getInstance().getMainController().onGetCountryEmergencyListSuccess(result, emergencyEvent.getCallingId());
    }
}
