/*
 * Requests the banner list, which needs no auth or parameters, and passes it with the event's
 * calling id to the main controller.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.GetBannerEvent;
import com.torvazo.feiyulvxing.model.BannerModel;

import rx.Observable;

public class GetBannerNetworkCallRunnable extends TSNetworkCallRunnable<BannerModel> {
    /**
     * Supplies only the calling id; with no onError override, failures get just the base class
     * handling.
     */
    GetBannerEvent event;

    public GetBannerNetworkCallRunnable(GetBannerEvent event) {
        this.event = event;
    }

    @Override
    public Observable<BannerModel> doBackgroundCall() {
        return TravelSafeApi.getBanner();
    }

    @Override
    public void onSuccess(BannerModel result) {
        App.getInstance().getMainController().onGetBannerSuccess(result, event.getCallingId());
    }
}
