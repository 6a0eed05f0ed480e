/*
 * Routes bus events to network calls on the executor and turns their answers into screen updates
 * and stored data for the home, emergency, exchange, country list, profile and feedback screens.
 * call is subscribed to the bus from init to suspend and maps each event type to a runnable. The
 * on... methods take the answers. Those that carry a callingId find the asking screen with findUi;
 * others update every attached screen of the right kind. Data is kept in two places:
 * SharedPreferences holds the token, profile, emergency list, position and weather, and
 * DBManager's tables hold countries and currency rates. pendingExchange pairs each exchange
 * request with its answer, so a failure can still be answered from stored rates.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.m800.sdk.IM800Management;
import com.m800.sdk.M800Error;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.database.entity.CountryInfoEntity;
import com.torvazo.feiyulvxing.display.Display;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetBannerEvent;
import com.torvazo.feiyulvxing.event.GetCountryEmergencyEvent;
import com.torvazo.feiyulvxing.event.GetCountryListEvent;
import com.torvazo.feiyulvxing.event.GetCurrencyRateEvent;
import com.torvazo.feiyulvxing.event.GetExchangeRateEvent;
import com.torvazo.feiyulvxing.event.GetExchangeSupportEvent;
import com.torvazo.feiyulvxing.event.GetTariffsEvent;
import com.torvazo.feiyulvxing.event.GetUserInfoEvent;
import com.torvazo.feiyulvxing.event.RequestGEOEvent;
import com.torvazo.feiyulvxing.event.SaveMapToSharedPreferencesEvent;
import com.torvazo.feiyulvxing.event.SendFeedBackEvent;
import com.torvazo.feiyulvxing.fragment.CertifyFragment;
import com.torvazo.feiyulvxing.fragment.CountryListFragment;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment;
import com.torvazo.feiyulvxing.fragment.GuideFragment;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.fragment.WebFragment;
import com.torvazo.feiyulvxing.model.BannerModel;
import com.torvazo.feiyulvxing.model.CountryEmergencyListModel;
import com.torvazo.feiyulvxing.model.CountryListModel;
import com.torvazo.feiyulvxing.model.CurrencyRateModel;
import com.torvazo.feiyulvxing.model.ExchangeRateModel;
import com.torvazo.feiyulvxing.model.ExchangeRateSupportModel;
import com.torvazo.feiyulvxing.model.GEOModel;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.torvazo.feiyulvxing.model.WeatherModel;
import com.torvazo.feiyulvxing.model.database.MoneyInfo;
import com.torvazo.feiyulvxing.net.FeedbackNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GeocodeNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetBannerNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetCountryEmergencyNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetCountryListAllNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetCountryListNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetCurrencyRateNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetExchangeRateNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetExchangeSupportNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetUserInfoNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetWeatherNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.SharedPreferencesPreserveCallRunnable;
import com.torvazo.feiyulvxing.services.ReadXLSXService;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.BackgroundExecutor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 主控制器：持有其余四个控制器，处理首页、紧急电话、汇率、国家列表、用户信息、反馈和定位天气，
 * 并把打开页面的请求交给当前的 Display
 */
public class MainController extends BaseUiController<MainController.MainControllerUi, MainController.MainControllerUiCallback> implements Action1<Object> {

    /**
     * "showFragment" codes of GeneralActivity for the screens this controller opens.
     */
    public static final int ME_FRAGMENT = 0;
    public static final int SETTING_FRAGMENT = 1;
    public static final int FEEDBACK_FRAGMENT = 3;
    /**
     * showTarget sends only the codes 21 to 25 and 31; the codes 0, 1 and 3 are not used by this
     * class's own methods.
     */
    public static final int TRANSLATION_MANUAL_FRAGMENT = 21;
    public static final int EXCHANGE_RATE_FRAGMENT = 22;
    public static final int WEB_FRAGMENT = 23;
    public static final int RECHARGE_FRAGMENT = 24;
    public static final int COUNTRY_LIST_FRAGMENT = 25;
    public static final int GUIDE_FRAGMENT = 31;

    /**
     * Every screen this controller serves has this type. The on... methods use instanceof to check
     * which page interface the screen found by callingId implements, so an answer for the wrong
     * kind of screen is ignored.
     */
    public interface MainControllerUi extends BaseUiController.Ui<MainControllerUiCallback> {
    }

    /**
     * createUiCallbacks gives each screen an empty instance of this type, so nothing is called
     * back through it.
     */
    public interface MainControllerUiCallback {
    }

    public interface MainPageUi extends MainControllerUi {
        void showError(String error);

        void updateBanner(BannerModel bannerModel);

        void updateWeather(WeatherModel model);
    }

    public interface EmergencyPageUi extends MainControllerUi {
        void showError(String error);

        void onGetEmergencyList(CountryEmergencyListModel model);

        boolean isDialogShow();

        void dismissDialog();
    }

    public interface ExchangeRateUi extends MainControllerUi {
        void showError(String error);

        void onGetExchangeRate(ExchangeRateModel model);

        /**
         * This overload receives an amount computed from stored rates in onGetExchangeRateFail;
         * the other receives the service's own reply.
         */
        void onGetExchangeRate(double convertedAmount);

        void onSelectItem(MoneyInfo moneyInfo);
    }

    public interface CountryListUi extends MainControllerUi {
        /**
         * Called with the freshly stored entities on every attached country list, not only the one
         * that asked.
         */
        void onGetCountryList(List<CountryInfoEntity> countries);
    }

    public interface FeedBackUi extends MainControllerUi {
        /**
         * Called once the feedback was accepted.
         */
        void doNext();

        void showError(String error);
    }

    /**
     * These four controllers are inited, suspended and given the display together with this one by
     * onInited, onSuspended and setDisplay.
     */
    @Inject
    StartController mStartController;
    @Inject
    SettingsController mSettingsController;
    @Inject
    TranslationController mTranslationController;
    @Inject
    VoipController mVoipController;
    @Inject
    Context context;
    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    BackgroundExecutor executor;
    @Inject
    Gson gson;
    @Inject
    DBManager dbManager;

    /**
     * Created in onInited and cleared and nulled in onSuspended. BaseController calls onSuspended
     * only after onInited, so clear never meets a null here.
     */
    CompositeSubscription compositeSubscription;

    /**
     * The conversion asked for by each exchange screen, kept so that a failed request can still be
     * answered from the stored rates.
     */
    private final Map<Integer, GetExchangeRateEvent> pendingExchange = new HashMap<>();

    public MainController() {
        App.getInstance().getGraph().inject(this);
    }

    public StartController getStartController() {
        return mStartController;
    }

    public SettingsController getSettingsController() {
        return mSettingsController;
    }

    public TranslationController getTranslationController() {
        return mTranslationController;
    }

    public VoipController getVoipController() {
        return mVoipController;
    }

    @Override
    protected MainControllerUiCallback createUiCallbacks(MainControllerUi ui) {
        return new MainControllerUiCallback() {
        };
    }

    /**
     * Starts the four controllers with this one, then refreshes the tables that the screens read
     * from the local databases: countries, currency rates and, once logged in, tariffs.
     */
    @Override
    protected void onInited() {
        super.onInited();
        compositeSubscription = new CompositeSubscription();
        // Subscribing before the sends below lets this controller's own call receive the country
        // and currency events it posts itself.
        compositeSubscription.add(rxBus.toObserverable().subscribe(this));
        // The info database is set up before the requests below, whose answers write through
        // dbManager.
        dbManager.initInfoDB();
        mStartController.init();
        mSettingsController.init();
        mTranslationController.init();
        // The held controllers are inited before the sends, so any subscription they make in their
        // own onInited already exists when GetTariffsEvent goes out; call here does not handle
        // that event.
        mVoipController.init();

        // The bundled country table first, then the backend's.
        context.startService(new Intent(context, ReadXLSXService.class));
        // TextUtils.isEmpty treats the null query as empty, so call runs the all-countries
        // request.
        rxBus.send(new GetCountryListEvent(null, 0));
        rxBus.send(new GetCurrencyRateEvent());
        if (checkLoginWithoutShowLogin()) {
            // Tariffs are asked for only when a token is stored. The raw token is sent, the same
            // form StartController uses after login.
            rxBus.send(new GetTariffsEvent("", sharedPreferences.getString("access_token", ""), 0));
        }
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        // saveHangUpEvent runs before mVoipController.suspend, while that controller is still
        // inited.
        mVoipController.saveHangUpEvent();
        mStartController.suspend();
        mSettingsController.suspend();
        mTranslationController.suspend();
        mVoipController.suspend();
        // clear unsubscribes call from the bus, so no event reaches this controller until the next
        // init.
        compositeSubscription.clear();
        compositeSubscription = null;
    }

    /**
     * The screen host in front serves this controller and the four it holds.
     */
    @Override
    public void setDisplay(Display display) {
        // A null display makes showTarget, checkLogin and needRelogin skip opening screens.
        super.setDisplay(display);
        mStartController.setDisplay(display);
        mSettingsController.setDisplay(display);
        mTranslationController.setDisplay(display);
        mVoipController.setDisplay(display);
    }

    @Override
    public void call(Object event) {
        // Each network branch only hands a runnable to the executor, so call itself does no I/O.
        // Event types not listed here, GetTariffsEvent among them, are ignored.
        if (event instanceof FragmentTransformEvent) {
            showTarget((FragmentTransformEvent) event);
        } else if (event instanceof GetBannerEvent) {
            executor.execute(new GetBannerNetworkCallRunnable((GetBannerEvent) event));
        } else if (event instanceof GetCountryEmergencyEvent) {
            executor.execute(new GetCountryEmergencyNetworkCallRunnable((GetCountryEmergencyEvent) event));
        } else if (event instanceof GetExchangeRateEvent) {
            GetExchangeRateEvent exchangeRateEvent = (GetExchangeRateEvent) event;
            // The event is stored under the asking screen's callingId before the request runs. A
            // newer request from the same screen replaces the older one, so onGetExchangeRateFail
            // uses the latest amount.
            pendingExchange.put(exchangeRateEvent.getCallingId(), exchangeRateEvent);
            executor.execute(new GetExchangeRateNetworkCallRunnable(exchangeRateEvent));
        } else if (event instanceof GetExchangeSupportEvent) {
            executor.execute(new GetExchangeSupportNetworkCallRunnable((GetExchangeSupportEvent) event));
        } else if (event instanceof GetCurrencyRateEvent) {
            executor.execute(new GetCurrencyRateNetworkCallRunnable());
        } else if (event instanceof GetCountryListEvent) {
            GetCountryListEvent countryListEvent = (GetCountryListEvent) event;
            // An empty or null query fetches every country; any other text runs the search request
            // instead.
            if (TextUtils.isEmpty(countryListEvent.getQuery())) {
                executor.execute(new GetCountryListAllNetworkCallRunnable(countryListEvent));
            } else {
                executor.execute(new GetCountryListNetworkCallRunnable(countryListEvent));
            }
        } else if (event instanceof GetUserInfoEvent) {
            executor.execute(new GetUserInfoNetworkCallRunnable((GetUserInfoEvent) event));
        } else if (event instanceof SendFeedBackEvent) {
            executor.execute(new FeedbackNetworkCallRunnable((SendFeedBackEvent) event));
        } else if (event instanceof RequestGEOEvent) {
            requestGeo((RequestGEOEvent) event);
        } else if (event instanceof SaveMapToSharedPreferencesEvent) {
            SaveMapToSharedPreferencesEvent saveEvent = (SaveMapToSharedPreferencesEvent) event;
            // The event supplies its own preferences, listener and commit mode. savePreference, by
            // contrast, always uses the injected preferences with no listener and the
            // three-argument constructor.
            executor.execute(new SharedPreferencesPreserveCallRunnable(saveEvent.getSharedPreferences(),
                    saveEvent.getMap(), saveEvent.getListener(), saveEvent.isCommitImmediately()));
        }
    }

    /**
     * Opens the screen a FragmentTransformEvent names. VoipController opens the tariff, call log
     * and contact screens; the others are opened here.
     */
    @SuppressWarnings("unchecked")
    private void showTarget(FragmentTransformEvent event) {
        Display display = getDisplay();
        Class target = event.getTargetFragment();
        // Without a display the request is dropped, not queued.
        if (display == null) {
            return;
        }
        // Only the web screen gets the event's parameter; the others open with 0 and false. A
        // target not listed below does nothing.
        if (target == WebFragment.class) {
            display.showGeneralActivity(WEB_FRAGMENT, event.getParam());
        } else if (target == TranslationManualFragment.class) {
            display.showGeneralActivity(TRANSLATION_MANUAL_FRAGMENT, 0, false);
        } else if (target == ExchangeRateFragment.class) {
            display.showGeneralActivity(EXCHANGE_RATE_FRAGMENT, 0, false);
        } else if (target == VoipRechargeFragment.class) {
            display.showGeneralActivity(RECHARGE_FRAGMENT, 0, false);
        } else if (target == CountryListFragment.class) {
            display.showGeneralActivity(COUNTRY_LIST_FRAGMENT, 0, false);
        } else if (target == GuideFragment.class) {
            display.showGeneralActivity(GUIDE_FRAGMENT, 0, false);
        } else if (target == CertifyFragment.class) {
            display.showCertifyFragment();
        } else if (target == RechargeConsumeActivity.class) {
            display.showRechargeRecordActivity();
        }
    }

    /**
     * True only on the first call after installation, so the guide is shown once.
     */
    public boolean checkFirst() {
        // The default true makes a missing key count as a first launch. apply updates the
        // in-memory value at once, so a second call in the same process already returns false.
        boolean first = sharedPreferences.getBoolean("first_launch", true);
        if (first) {
            sharedPreferences.edit().putBoolean("first_launch", false).apply();
        }
        return first;
    }

    /**
     * Whether a user is logged in; if not, the login screen is opened.
     */
    public boolean checkLogin() {
        if (checkLoginWithoutShowLogin()) {
            return true;
        }
        // With no display in front, the result is false and no screen opens.
        if (getDisplay() != null) {
            getDisplay().showLoginFragment();
        }
        return false;
    }

    public boolean checkLoginWithoutShowLogin() {
        // An empty token, which is what needRelogin writes, counts as logged out, the same as a
        // missing key.
        return !TextUtils.isEmpty(sharedPreferences.getString("access_token", ""));
    }

    /**
     * The stored profile (Base64 of its JSON under "userInfo"); without one, a model whose data is
     * null.
     */
    public UserInfoModel getUserinfo() {
        String userInfo = sharedPreferences.getString("userInfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                // Reverses onGetUserInfoSuccessful: Base64 decode, UTF-8 string, then Gson.
                UserInfoModel model = gson.fromJson(new String(Base64.decode(userInfo, Base64.DEFAULT),
                        StandardCharsets.UTF_8), UserInfoModel.class);
                if (model != null) {
                    return model;
                }
            } catch (RuntimeException e) {
                TSLog.e("MainController", "bad userInfo " + e);
            }
        }
        // Callers always get a non-null model and must check getData for null.
        return new UserInfoModel();
    }

    /**
     * Signs the user up to the call service under their mobile number, so calls can be made.
     */
    public void signUp(UserInfoModel userInfoModel) {
        // A model without data, such as the empty one from getUserinfo, signs nothing up.
        if (userInfoModel.getData() == null) {
            return;
        }
        M800SDK.getInstance().getManagement().signup(userInfoModel.getData().getMobile(),
                userInfoModel.getData().getNickname(), IM800Management.M800Language.M800LanguageSimplifiedChinese,
                new IM800Management.M800ManagementCallback() {
                    @Override
                    public void complete(boolean isSuccess, M800Error error, Bundle data) {
                        // The outcome is only logged.
                        TSLog.d("MainController", "sign up " + isSuccess + " " + error);
                    }
                });
    }

    /**
     * The stored token is no longer accepted: it is dropped and the login screen opened.
     */
    public void needRelogin() {
        // The three token keys are blanked rather than removed; checkLoginWithoutShowLogin treats
        // the empty token as logged out.
        sharedPreferences.edit().putString("access_token", "").putString("token_type", "")
                .putString("expires_in", "").apply();
        Toast.makeText(context, R.string.need_relogin, Toast.LENGTH_SHORT).show();
        if (getDisplay() != null) {
            getDisplay().showLoginActivity();
        }
    }

    public void showNetworkDisconnectedError() {
        Toast.makeText(context, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
    }

    public void onGetBannerSuccess(BannerModel result, int callingId) {
        // findUi returns null for a screen that has since detached, and instanceof is false for
        // null, so the answer is dropped.
        MainControllerUi ui = findUi(callingId);
        if (ui instanceof MainPageUi) {
            ((MainPageUi) ui).updateBanner(result);
        }
    }

    /**
     * Keeps the list for the next start as well, under "emergency_list".
     */
    public void onGetCountryEmergencyListSuccess(CountryEmergencyListModel result, int callingId) {
        if (result.getData() != null) {
            // Saved before the screen check, so the list is kept even when the asking screen is
            // gone.
            savePreference("emergency_list", gson.toJson(result.getData()));
        }
        MainControllerUi ui = findUi(callingId);
        if (ui instanceof EmergencyPageUi) {
            ((EmergencyPageUi) ui).onGetEmergencyList(result);
        }
    }

    public void onGetExchangeRateSuccess(ExchangeRateModel result, int callingId) {
        // Once any answer arrives, the pending conversion is no longer needed.
        pendingExchange.remove(callingId);
        MainControllerUi ui = findUi(callingId);
        if (ui instanceof ExchangeRateUi) {
            // A reply without retData is the service's own error and is shown with its errMsg.
            // Only the fail path uses the stored-rate fallback.
            if (result.getRetData() != null) {
                ((ExchangeRateUi) ui).onGetExchangeRate(result);
            } else {
                ((ExchangeRateUi) ui).showError(result.getErrMsg());
            }
        }
    }

    /**
     * Without an answer the amount is converted with the stored rates of both currencies, when
     * there are any; else the error is shown.
     */
    public void onGetExchangeRateFail(NetworkErrorModel networkErrorModel, int callingId) {
        // Removed before the screen check, so the entry is dropped even when the screen has
        // detached.
        GetExchangeRateEvent event = pendingExchange.remove(callingId);
        MainControllerUi ui = findUi(callingId);
        if (!(ui instanceof ExchangeRateUi)) {
            return;
        }
        // For example, amount "100" with a from rate of 7.0 and a to rate of 1.0 gives 100 × 7.0 /
        // 1.0 = 700. A missing or zero rate skips the fallback.
        Double from = event == null ? null : storedRate(event.getFrom());
        Double to = event == null ? null : storedRate(event.getTo());
        if (from != null && to != null && to != 0) {
            try {
                ((ExchangeRateUi) ui).onGetExchangeRate(Double.parseDouble(event.getAmount()) * from / to);
                return;
            } catch (NumberFormatException e) {
                // An amount that is not a number falls through to the error message below.
                TSLog.d("MainController", "amount " + event.getAmount());
            }
        }
        ((ExchangeRateUi) ui).showError(networkErrorModel == null ? "" : networkErrorModel.getError_description());
    }

    private Double storedRate(String mark) {
        // Looks up a single currency by its mark. Null stands for no row, an empty rate or one
        // that does not parse, and each of these makes the caller show the error.
        List<MoneyInfo> infos = dbManager.queryMoneyInfoByNames(new String[]{mark});
        if (infos.isEmpty() || TextUtils.isEmpty(infos.get(0).getCurrency_rate())) {
            return null;
        }
        try {
            return Double.valueOf(infos.get(0).getCurrency_rate());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * A currency was picked in the currency list: the exchange screens shown take it.
     */
    public void onSelectMoneyKind(MoneyInfo moneyInfo) {
        for (MainControllerUi ui : getUis()) {
            if (ui instanceof ExchangeRateUi) {
                ((ExchangeRateUi) ui).onSelectItem(moneyInfo);
            }
        }
    }

    /**
     * Drops the currencies that the exchange service does not convert.
     */
    public void onGetExchangeSupportSuccess(ExchangeRateSupportModel result, int callingId) {
        // A missing or empty list is taken as no information, so nothing is deleted. Otherwise
        // every stored currency whose mark is absent from the list is removed in one delete.
        if (result.getRetData() == null || result.getRetData().isEmpty()) {
            return;
        }
        List<String> unsupported = new ArrayList<>();
        for (MoneyInfo info : dbManager.queryMoneyInfo()) {
            if (!result.getRetData().contains(info.getMoney_mark())) {
                unsupported.add(info.getMoney_mark());
            }
        }
        if (!unsupported.isEmpty()) {
            dbManager.deleteMoneyInfo(unsupported);
        }
    }

    /**
     * Stores the rate of every known currency.
     */
    public void onGetCurrencyRateSuccess(CurrencyRateModel result) {
        if (result.getData() == null) {
            return;
        }
        // A mark repeated in the reply keeps its last rate. Rates are stored as strings via
        // String.valueOf, so 6.9 becomes "6.9", which storedRate parses back.
        Map<String, Double> rates = new HashMap<>();
        for (CurrencyRateModel.DataBean rate : result.getData()) {
            rates.put(rate.getMark(), rate.getRate());
        }
        List<MoneyInfo> infos = dbManager.queryMoneyInfo();
        List<MoneyInfo> changed = new ArrayList<>();
        for (MoneyInfo info : infos) {
            // Currencies missing from the reply keep their old rate, and only the rows that
            // changed are written.
            if (rates.containsKey(info.getMoney_mark())) {
                info.setCurrency_rate(String.valueOf(rates.get(info.getMoney_mark())));
                changed.add(info);
            }
        }
        if (!changed.isEmpty()) {
            dbManager.updateMoneyInfo(changed);
        }
    }

    public void onGetCountryListSuccess(CountryListModel result) {
        // Callers with no screen to answer use callingId 0; the list goes to every attached
        // country list regardless.
        onGetCountryListSuccess(result, 0);
    }

    /**
     * Replaces the stored country table, which the search boxes complete from, and shows it on
     * every country list on screen.
     */
    public void onGetCountryListSuccess(CountryListModel result, int callingId) {
        if (result.getData() == null) {
            return;
        }
        List<CountryInfoEntity> entities = new ArrayList<>();
        for (CountryListModel.DataBean country : result.getData()) {
            CountryInfoEntity entity = new CountryInfoEntity();
            entity.setName(country.getName());
            entity.setPinyin(country.getPinyin());
            entity.setHot(country.isHot());
            entity.setCode(country.getCode());
            entity.setAreaCode(country.getAreaCode());
            entities.add(entity);
        }
        // Deleting and then inserting makes the table match the reply exactly. An empty data list
        // leaves the table empty, while null data returned above leaves it untouched.
        dbManager.deleteAllCountryInfo();
        dbManager.insertCountryInfoList(entities);
        for (MainControllerUi ui : getUis()) {
            if (ui instanceof CountryListUi) {
                ((CountryListUi) ui).onGetCountryList(entities);
            }
        }
    }

    /**
     * Keeps the profile, Base64 of its JSON, under "userInfo", then tells a profile screen that
     * asked for it; a user not yet signed up to the call service is signed up (which connects).
     */
    public void onGetUserInfoSuccessful(UserInfoModel result, int callingId) {
        // Base64.DEFAULT breaks long output into lines, which the decode in getUserinfo accepts.
        String userInfo = new String(Base64.encode(gson.toJson(result).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT),
                StandardCharsets.UTF_8);
        sharedPreferences.edit().putString("userInfo", userInfo).apply();
        // The screen that asked is told through SettingsController, which is given the callingId.
        mSettingsController.onUserInfoRefreshed(callingId);
        // The user is signed up only when the call service has no user yet, so refreshing the
        // profile does not sign up again.
        if (!M800SDK.getInstance().hasUserSignedUp()) {
            signUp(result);
        }
    }

    public void onGetUserInfoFail(NetworkErrorModel networkErrorModel, int callingId) {
        TSLog.d("MainController", "get user info failed " + networkErrorModel);
    }

    public void onSendFeedBackSuccess(int callingId) {
        MainControllerUi ui = findUi(callingId);
        if (ui instanceof FeedBackUi) {
            ((FeedBackUi) ui).doNext();
        }
    }

    public void onSendFeedBackFail(int callingId) {
        MainControllerUi ui = findUi(callingId);
        if (ui instanceof FeedBackUi) {
            ((FeedBackUi) ui).showError(context.getString(R.string.feedback_send_fail));
        }
    }

    /**
     * A new position: it is kept, then its city and the city's weather are asked for.
     */
    private void requestGeo(RequestGEOEvent event) {
        // Both coordinates are saved as strings under "latitude" and "longitude". The geocode
        // request, queued after the save, gets the same strings and the stored token.
        Map<String, String> map = new HashMap<>();
        map.put("latitude", String.valueOf(event.getLatitude()));
        map.put("longitude", String.valueOf(event.getLongitude()));
        executor.execute(new SharedPreferencesPreserveCallRunnable(sharedPreferences, map, null));
        executor.execute(new GeocodeNetworkCallRunnable(sharedPreferences.getString("access_token", ""),
                String.valueOf(event.getLatitude()), String.valueOf(event.getLongitude())));
    }

    public void onRequestSuccessful(GEOModel result) {
        if (result.getData() == null) {
            return;
        }
        // Kept under "geo_info"; without a city no weather request is made.
        savePreference("geo_info", gson.toJson(result.getData()));
        if (!TextUtils.isEmpty(result.getData().getCity())) {
            executor.execute(new GetWeatherNetworkCallRunnable(sharedPreferences.getString("access_token", ""),
                    result.getData().getCity()));
        }
    }

    public void onGEORequestFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("MainController", "geocode failed " + networkErrorModel);
    }

    public void onRequestSuccessful(WeatherModel result) {
        if (result.getData() == null) {
            return;
        }
        // Stored for later starts, then pushed to every attached home screen, because this answer
        // carries no callingId.
        savePreference("weather", gson.toJson(result.getData()));
        for (MainControllerUi ui : getUis()) {
            if (ui instanceof MainPageUi) {
                ((MainPageUi) ui).updateWeather(result);
            }
        }
    }

    public void onWeatherRequestFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("MainController", "weather failed " + networkErrorModel);
    }

    private void savePreference(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        // The write is queued on the executor, so a read made right after this call can still see
        // the old value.
        executor.execute(new SharedPreferencesPreserveCallRunnable(sharedPreferences, map, null));
    }
}
