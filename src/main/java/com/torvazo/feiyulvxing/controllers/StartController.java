/*
 * Handles account events from the bus. Captcha, registration, password reset, login and token
 * refresh each run as a network call on the executor, and the on... methods hand the answers back
 * to the asking screen by callingId. A successful login or refresh stores the token in
 * SharedPreferences and sets a wake-up alarm that carries it; a login also fetches the profile and
 * asks for tariffs. The bus subscription lives from init to suspend, and at init a stored token
 * sets the alarm to fire at once.
 */
package com.torvazo.feiyulvxing.controllers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.event.DoLoginEvent;
import com.torvazo.feiyulvxing.event.GetCaptchaEvent;
import com.torvazo.feiyulvxing.event.GetTariffsEvent;
import com.torvazo.feiyulvxing.event.RefreshTokenEvent;
import com.torvazo.feiyulvxing.event.RegistryEvent;
import com.torvazo.feiyulvxing.event.ResetPasswordEvent;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.torvazo.feiyulvxing.net.FetchTokenNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.GetUserInfoNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.RefreshTokenNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.RegistryNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.RequestAuthNetworkCallRunnable;
import com.torvazo.feiyulvxing.net.ResetPasswordCallRunnable;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.zy.lib.event.RxBus;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.BackgroundExecutor;

import javax.inject.Inject;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 处理注册、找回密码、登录和刷新令牌
 */
public class StartController extends BaseUiController<StartController.StartUi, StartController.StartUiCallback> implements Action1<Object> {

    /**
     * Captcha types sent with a captcha request, by the screen that asked.
     */
    public static final String CAPTCHA_TYPE_REGISTRY = "1";
    public static final String CAPTCHA_TYPE_RESET_PASSWORD = "2";

    /**
     * Action of the alarm that locates the user and refreshes the token, and the time between two
     * such alarms: well within the token's life.
     */
    public static final String GEO_ACTION = "com.hqvoyage.GEO_ACTION";
    /**
     * Delay of the alarm set after a refresh. After login or init the alarm is set with delay 0,
     * so it fires at once.
     */
    private static final long GEO_INTERVAL = AlarmManager.INTERVAL_HOUR;

    public interface StartUi extends BaseUiController.Ui<StartUiCallback> {
        void doNext();

        void showErrorToast(String msg);

        void onLoginSuccess();
    }

    public interface RegistryUi extends StartUi {
    }

    public interface ResetUi extends StartUi {
    }

    public interface LoginUi extends StartUi {
    }

    public interface StartUiCallback {
    }

    @Inject
    RxBus rxBus;

    @Inject
    BackgroundExecutor executor;

    @Inject
    SharedPreferences sharedPreferences;

    CompositeSubscription compositeSubscription;

    public StartController() {
        App.getInstance().getGraph().inject(this);
    }

    @Override
    protected StartUiCallback createUiCallbacks(StartUi ui) {
        return new StartUiCallback() {
        };
    }

    @Override
    protected void onInited() {
        super.onInited();
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(rxBus.toObserverable().subscribe(this));
        // Only a stored token sets the alarm. A fresh install, or a user whose token needRelogin
        // blanked, gets none.
        String token = sharedPreferences.getString("access_token", "");
        if (!token.isEmpty()) {
            scheduleGeoAlarm(token, 0);
        }
    }

    @Override
    protected void onSuspended() {
        super.onSuspended();
        compositeSubscription.clear();
        compositeSubscription = null;
    }

    @Override
    public void call(Object event) {
        if (event instanceof GetCaptchaEvent) {
            GetCaptchaEvent captchaEvent = (GetCaptchaEvent) event;
            // A reset screen gets type "2". Any other screen, or one no longer attached (findUi
            // returns null), gets type "1".
            String type = findUi(captchaEvent.getCallingId()) instanceof ResetUi
                    ? CAPTCHA_TYPE_RESET_PASSWORD : CAPTCHA_TYPE_REGISTRY;
            executor.execute(new RequestAuthNetworkCallRunnable(type, captchaEvent.getMobile(), captchaEvent.getCallingId()));
        } else if (event instanceof RegistryEvent) {
            executor.execute(new RegistryNetworkCallRunnable((RegistryEvent) event));
        } else if (event instanceof ResetPasswordEvent) {
            executor.execute(new ResetPasswordCallRunnable((ResetPasswordEvent) event));
        } else if (event instanceof DoLoginEvent) {
            executor.execute(new FetchTokenNetworkCallRunnable((DoLoginEvent) event));
        } else if (event instanceof RefreshTokenEvent) {
            // Only the event's authorization string is passed on.
            executor.execute(new RefreshTokenNetworkCallRunnable(((RefreshTokenEvent) event).getAuthorization()));
        }
    }

    /**
     * Registration or password reset went through: the screen logs in next.
     */
    public void onRequestSuccess(String result, int callingId) {
        // A screen that has detached by then gets nothing.
        StartUi ui = findUi(callingId);
        if (ui != null) {
            ui.doNext();
        }
    }

    /**
     * Logged in: keeps the token, fetches the profile and the tariff table, and tells the screen
     * that logged in (login, or registry and reset after their own doNext), which closes.
     */
    public void onRequestSuccess(TokenModel result, int callingId) {
        // Saved first, so that code reading access_token from preferences, such as
        // MainController's login check, sees the new token.
        saveToken(result);
        scheduleGeoAlarm(result.getData().getAccess_token(), 0);
        // The profile request uses a Bearer authorization and carries the login's callingId on to
        // the profile answer.
        executor.execute(new GetUserInfoNetworkCallRunnable("Bearer " + result.getData().getAccess_token(), callingId));
        rxBus.send(new GetTariffsEvent("", result.getData().getAccess_token(), 0));
        StartUi ui = findUi(callingId);
        if (ui != null) {
            ui.onLoginSuccess();
        }
    }

    public void onRequestFail(NetworkErrorModel networkErrorModel, int callingId) {
        StartUi ui = findUi(callingId);
        // A null error model shows nothing.
        if (ui != null && networkErrorModel != null) {
            ui.showErrorToast(networkErrorModel.getError_description());
        }
    }

    public void onRefreshTokenSuccess(TokenModel result) {
        saveToken(result);
        // After a refresh the next alarm is an hour away, unlike the immediate one after login.
        scheduleGeoAlarm(result.getData().getAccess_token(), GEO_INTERVAL);
    }

    public void onRefreshTokenFail(NetworkErrorModel networkErrorModel) {
        TSLog.d("StartController", "refresh token failed " + networkErrorModel);
    }

    public void onGetAuthSuccess(String result, int callingId) {
        TSLog.d("StartController", "captcha sent " + result);
    }

    public void onGetAuthFail(NetworkErrorModel networkErrorModel, int callingId) {
        StartUi ui = findUi(callingId);
        if (ui != null && networkErrorModel != null) {
            ui.showErrorToast(networkErrorModel.getError_description());
        }
    }

    /**
     * Sets the alarm that AlarmReceiver takes: it carries the token it was set for, so an alarm of
     * a token that has since changed is dropped.
     */
    private void scheduleGeoAlarm(String token, long delay) {
        Context context = App.getInstance();
        // Request code 0 and an intent that differs only in its extras make every call match the
        // same PendingIntent. FLAG_UPDATE_CURRENT replaces its token, and AlarmManager.set with an
        // equal PendingIntent replaces the earlier alarm, so at most one is pending. RTC_WAKEUP
        // fires even while the device sleeps.
        Intent intent = new Intent(GEO_ACTION).setPackage(context.getPackageName()).putExtra("access_token", token);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    private void saveToken(TokenModel token) {
        // expires_in is stored as a string, the same form needRelogin writes when it blanks it.
        sharedPreferences.edit()
                .putString("access_token", token.getData().getAccess_token())
                .putString("token_type", token.getData().getToken_type())
                .putString("expires_in", String.valueOf(token.getData().getExpires_in()))
                .apply();
    }
}
