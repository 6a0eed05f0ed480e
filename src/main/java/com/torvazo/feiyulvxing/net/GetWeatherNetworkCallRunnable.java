/*
 * Requests weather for a city and sends the WeatherModel or the error to the main controller. No
 * calling id is kept, so the controller gets no tag showing which request a reply belongs to.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.model.WeatherModel;
import com.zy.lib.model.NetworkErrorModel;

import rx.Observable;

public class GetWeatherNetworkCallRunnable extends TSNetworkCallRunnable<WeatherModel> {
    String auth;
    String city;

    public GetWeatherNetworkCallRunnable(String auth, String city) {
        // Callers pass the bare token: "abc" is stored as "Bearer abc", and a token that already
        // has the prefix would be sent as "Bearer Bearer …".
        this.auth = "Bearer " + auth;
        this.city = city;
    }

    @Override
    public Observable<WeatherModel> doBackgroundCall() {
        return TravelSafeApi.getWeather(auth, city);
    }

    @Override
    public void onSuccess(WeatherModel result) {
        App.getInstance().getMainController().onRequestSuccessful(result);
    }

    @Override
    public void onError(NetworkErrorModel networkErrorModel) {
        // Base error handling runs first, then the weather-specific fail callback.
        super.onError(networkErrorModel);
        App.getInstance().getMainController().onWeatherRequestFail(networkErrorModel);
    }
}
