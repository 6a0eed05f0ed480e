/*
 * Looks up a place for a latitude and longitude pair and reports the GEOModel or the error to the
 * main controller, without any calling id.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GeocodeNetworkCallRunnable extends TSNetworkCallRunnable<GEOModel> {
    String auth;
    String latitude;
    String longitude;

    public GeocodeNetworkCallRunnable(String auth, String latitude, String longitude) {
        // The raw token gets the Bearer scheme prefix here, so a null token would become the
        // literal text Bearer null.
        this.auth = "Bearer " + auth;
        // Coordinates stay strings and are sent exactly as passed.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Observable<GEOModel> doBackgroundCall() {
        TSLog.d("geo_code", "request geo latitude "+latitude+" longitude "+longitude);
        return TravelSafeApi.geocode(auth, latitude, longitude);
    }

    @Override
    public void onSuccess(GEOModel result) {
        App.getInstance().getMainController().onRequestSuccessful(result);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        super.onError(networkErrorModel);
        App.getInstance().getMainController().onGEORequestFail(networkErrorModel);
    }
}
