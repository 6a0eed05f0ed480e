/*
 * Every public method picks one of three Retrofit services and passes the version and user agent
 * ahead of the caller's arguments (the key alone for the exchange-rate service, nothing extra for
 * translation). It returns the Observable as it is or mapped through TO_CODE to the bare code.
 * Each service is kept in a static field beside the URL it was built for, and the synchronized
 * getters compare that URL with the current setting on every call. Retrofit's RxJava adapter
 * returns cold Observables, so no request is sent until something subscribes.
 */
package com.torvazo.feiyulvxing.net;

import android.preference.PreferenceManager;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.model.BalanceModel;
import com.torvazo.feiyulvxing.model.BannerModel;
import com.torvazo.feiyulvxing.model.CallAuthModel;
import com.torvazo.feiyulvxing.model.ConsumeLogModel;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;
import com.torvazo.feiyulvxing.model.CountryListModel;
import com.torvazo.feiyulvxing.model.CurrencyRateModel;
import com.torvazo.feiyulvxing.model.ExchangeRateModel;
import com.torvazo.feiyulvxing.model.ExchangeRateSupportModel;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.model.ProductListModel;
import com.torvazo.feiyulvxing.model.RechargeLogModel;
import com.torvazo.feiyulvxing.model.RechargeReceiptModel;
import com.torvazo.feiyulvxing.model.RequestVerificationCodeModel;
import com.torvazo.feiyulvxing.model.TariffsModel;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.torvazo.feiyulvxing.model.TranslationModel;
import com.torvazo.feiyulvxing.model.TranslationRateModel;
import com.torvazo.feiyulvxing.model.TranslationRemainModel;
import com.torvazo.feiyulvxing.model.UploadImageModel;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.torvazo.feiyulvxing.model.WeatherModel;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.functions.Func1;

/**
 * Static entry point of every backend call. It fills in the API version, the user agent and the
 * exchange-rate key from the settings resources. The base URLs come from the resources too,
 * unless the default SharedPreferences hold "api_base_url" / "exchange_base_url" /
 * "translation_base_url"; the Retrofit service is rebuilt whenever the effective URL changes.
 */
public class TravelSafeApi {

    /**
     * Each service and its URL are read and replaced together, only inside their synchronized
     * getter.
     */
    private static ServiceApi serviceApi;
    private static String serviceUrl;
    private static ExchangeRateApi exchangeRateApi;
    private static String exchangeUrl;
    private static TranslationApi translationApi;
    private static String translationUrl;

    /**
     * Plain acknowledgements carry only a code; callers get that code.
     */
    private static final Func1<RequestVerificationCodeModel, String> TO_CODE =
            new Func1<RequestVerificationCodeModel, String>() {
                @Override
                public String call(RequestVerificationCodeModel model) {
                    // Only the code reaches the subscriber; the rest of the answer is dropped.
                    return model.code;
                }
            };

    /**
     * Not instantiable; all members are static.
     */
    private TravelSafeApi() {
    }

    /**
     * Returns the stored String for key, or the resource's text when the key is absent; e.g. with
     * no api_base_url saved, service() uses R.string.api_base_url. A non-String value under the
     * key makes getString throw ClassCastException.
     */
    private static String setting(String key, int defaultRes) {
        App app = App.getInstance();
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, app.getString(defaultRes));
    }

    /**
     * Converts JSON with Gson and returns RxJava 1 Observables. Retrofit rejects a base URL whose
     * path does not end in "/" with IllegalArgumentException, which surfaces at the first call
     * after such a setting is saved.
     */
    private static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    private static synchronized ServiceApi service() {
        String url = setting("api_base_url", R.string.api_base_url);
        // Builds on first use and whenever the setting differs from the URL last used. Saving a
        // new api_base_url makes the next call create a new service, while an equal string keeps
        // the cached one. Observables created earlier keep the old service.
        if (serviceApi == null || !url.equals(serviceUrl)) {
            serviceApi = retrofit(url).create(ServiceApi.class);
            serviceUrl = url;
        }
        return serviceApi;
    }

    private static synchronized ExchangeRateApi exchange() {
        String url = setting("exchange_base_url", R.string.exchange_base_url);
        // Same rebuild rule as service(), for the exchange-rate host.
        if (exchangeRateApi == null || !url.equals(exchangeUrl)) {
            exchangeRateApi = retrofit(url).create(ExchangeRateApi.class);
            exchangeUrl = url;
        }
        return exchangeRateApi;
    }

    /**
     * TranslationApi's path begins with "/", so Retrofit resolves it against the host root and any
     * path part of this base URL is dropped: a base URL with a path still sends the request to
     * /translate at the root of its host.
     */
    private static synchronized TranslationApi translation() {
        String url = setting("translation_base_url", R.string.translation_base_url);
        if (translationApi == null || !url.equals(translationUrl)) {
            translationApi = retrofit(url).create(TranslationApi.class);
            translationUrl = url;
        }
        return translationApi;
    }

    /**
     * Version, user agent and exchange key are read from string resources on every call rather
     * than cached.
     */
    private static String version() {
        return App.getInstance().getString(R.string.api_version);
    }

    private static String ua() {
        return App.getInstance().getString(R.string.api_user_agent);
    }

    private static String apiKey() {
        return App.getInstance().getString(R.string.exchange_api_key);
    }

    public static Observable<String> requestAuthCode(String type, String mobile) {
        // The acknowledgement is reduced to its code by TO_CODE, as in every method returning
        // Observable<String>.
        return service().requestVerification(version(), ua(), type, mobile).map(TO_CODE);
    }

    public static Observable<String> registry(String mobile, String password, String captcha, String invitation) {
        return service().registry(version(), ua(), mobile, password, captcha, invitation).map(TO_CODE);
    }

    public static Observable<String> resetPassword(String mobile, String password, String captcha) {
        return service().retrievePass(version(), ua(), mobile, password, captcha).map(TO_CODE);
    }

    public static Observable<String> userCertify(String auth, String realName, String certificateType, String certificateId) {
        return service().userCertify(version(), ua(), auth, realName, certificateType, certificateId).map(TO_CODE);
    }

    /**
     * A ".png" file goes up as PNG, any other as JPEG.
     */
    public static Observable<UploadImageModel> uploadImage(String auth, File file) {
        // Lowercasing makes the test case-insensitive: "Photo.PNG" goes as image/png, while
        // "photo.jpg", "photo.webp" or a name with no extension goes as image/jpeg.
        if (file.getName().toLowerCase().endsWith(".png")) {
            // RequestBody.create with a File reads the file only when the request is written, so a
            // missing file fails on subscription, not here.
            return service().uploadPNGImage(version(), ua(), auth, RequestBody.create(MediaType.parse("image/png"), file));
        }
        return service().uploadJPGImage(version(), ua(), auth, RequestBody.create(MediaType.parse("image/jpeg"), file));
    }

    public static Observable<String> modifyUserInfo(String auth, String nickname, String gender, String age) {
        return service().modifyUserInfo(version(), ua(), auth, nickname, gender, age).map(TO_CODE);
    }

    public static Observable<UserInfoModel> getUserInfo(String auth) {
        return service().getUserInfo(version(), ua(), auth);
    }

    /**
     * Exchanges the credentials for a TokenModel; refreshToken sends the current authorization
     * instead.
     */
    public static Observable<TokenModel> fetchToken(String username, String password) {
        return service().fetchToken(version(), ua(), username, password);
    }

    public static Observable<TokenModel> refreshToken(String auth) {
        return service().refreshToken(version(), ua(), auth);
    }

    public static Observable<String> deleteToken(String auth) {
        return service().deleteToken(version(), ua(), auth).map(TO_CODE);
    }

    public static Observable<BalanceModel> getBalance(String auth) {
        return service().getBalance(version(), ua(), auth);
    }

    public static Observable<ProductListModel> getProducts(String auth) {
        return service().getProducts(version(), ua(), auth);
    }

    /**
     * productId chooses the product from getProducts and channel the payment channel; the
     * receipt's data is the charge object.
     */
    public static Observable<RechargeReceiptModel> getRechargeReceipt(String auth, String productId, String channel) {
        return service().getRechargeReceipt(version(), ua(), auth, productId, channel);
    }

    /**
     * Page number and size are passed as Strings; the answer's current field reports the page
     * returned.
     */
    public static Observable<RechargeLogModel> getChargeLog(String auth, String pageNum, String pageSize) {
        return service().getChargeLog(version(), ua(), auth, pageNum, pageSize);
    }

    public static Observable<ConsumeLogModel> getPayLog(String auth, String pageNum, String pageSize) {
        return service().getPayLog(version(), ua(), auth, pageNum, pageSize);
    }

    public static Observable<TariffsModel> getTariffs(String auth, String query) {
        return service().getTariffs(version(), ua(), auth, query);
    }

    public static Observable<TranslationRateModel> getTranslationRate(String auth) {
        return service().getTranslationRate(version(), ua(), auth);
    }

    public static Observable<TranslationRemainModel> getTranslationRemain(String auth, String number) {
        return service().getTranslationRemain(version(), ua(), auth, number);
    }

    public static Observable<String> feedback(String auth, String description) {
        return service().feedback(version(), ua(), auth, description).map(TO_CODE);
    }

    /**
     * Like the query overload, getCountryEmergencyList, getBanner and getCurrencyRate, this call
     * sends no authorization.
     */
    public static Observable<CountryListModel> getCountryList() {
        return service().getCountryList(version(), ua());
    }

    public static Observable<CountryListModel> getCountryList(String query) {
        return service().getCountryList(version(), ua(), query);
    }

    public static Observable<CountryEmergencyListModel> getCountryEmergencyList(String name) {
        return service().getCountryEmergencyList(version(), ua(), name);
    }

    /**
     * Coordinates go as Strings, so the caller fixes their formatting, e.g. String.valueOf(31.23)
     * gives "31.23".
     */
    public static Observable<GEOModel> geocode(String auth, String latitude, String longitude) {
        return service().geocode(version(), ua(), auth, latitude, longitude);
    }

    public static Observable<WeatherModel> getWeather(String auth, String city) {
        return service().getWeather(version(), ua(), auth, city);
    }

    public static Observable<BannerModel> getBanner() {
        return service().getBanner(version(), ua());
    }

    /**
     * Note the order: the authorization comes last.
     */
    public static Observable<String> sendHangUp(String callId, String caller, String called, String startTime,
                                                String stopTime, String callTime, String auth) {
        // The service itself receives auth third, right after the user agent and ahead of the call
        // id, parties, times and talk time.
        return service().sendHangUp(version(), ua(), auth, callId, caller, called, startTime, stopTime, callTime)
                .map(TO_CODE);
    }

    /**
     * Note the order: the authorization comes last.
     */
    public static Observable<CallAuthModel> getCallAuth(String number, String auth) {
        // The service receives auth before the number, the reverse of this method's parameters.
        return service().getCallAuth(version(), ua(), auth, number);
    }

    public static Observable<CurrencyRateModel> getCurrencyRate() {
        return service().getCurrencyRate(version(), ua());
    }

    public static Observable<ExchangeRateModel> getExchangeRate(String fromCurrency, String toCurrency, String amount) {
        // Sent to the exchange-rate host: the key replaces version and user agent, and no user
        // authorization goes with it; amount is a String such as "100".
        return exchange().getExchangeRate(apiKey(), fromCurrency, toCurrency, amount);
    }

    public static Observable<ExchangeRateSupportModel> getExchangeRateSupport() {
        return exchange().getExchangeSupport(apiKey());
    }

    public static Observable<TranslationModel> translate(String text, String from, String to) {
        // Only the text and two language codes are sent; no version, user agent or authorization.
        return translation().translate(text, from, to);
    }
}
