package com.torvazo.feiyulvxing.net;

import com.torvazo.feiyulvxing.model.TranslationModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint of the machine translation service: the text with the language codes of the
 * language table's baidu column.
 */
public interface TranslationApi {
    @GET("/translate")
    Observable<TranslationModel> translate(@Query("q") String q,
                                           @Query("from") String from,
                                           @Query("to") String to);
}
