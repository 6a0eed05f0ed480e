/*
 * Retrofit interface for a currency service. One GET converts an amount between two currencies and
 * the other lists the supported currency types; both send the key in an apikey header and return
 * Rx Observables.
 */
package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.model.ExchangeRateModel;
import com.torvazo.feiyulvxing.model.ExchangeRateSupportModel;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

import rx.Observable;

public interface ExchangeRateApi {
    @GET("/apistore/currencyservice/currency")
    Observable<ExchangeRateModel> getExchangeRate(@Header("apikey") String apiKey,
                                                  @Query("fromCurrency") String fromCurrency,
                                                  @Query("toCurrency") String toCurrency,
                                                  @Query("amount") String amount);

    @GET("/apistore/currencyservice/type")
    Observable<ExchangeRateSupportModel> getExchangeSupport(@Header("apikey") String apiKey);
}
