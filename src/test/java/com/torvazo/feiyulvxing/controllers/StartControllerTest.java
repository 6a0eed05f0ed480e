/*
 * Exercises StartController through the app's bus and through the login and registration screens,
 * against the backend server TestApp starts. Answers arrive asynchronously, so tests poll the
 * preferences, the tariff table, the screen or the latest toast with Await.until. The token kept
 * under "access_token" is the state the login tests share: tokenChangedFrom waits for a new value,
 * and the tests then call the API directly with it to check that the server accepts it.
 */
package com.torvazo.feiyulvxing.controllers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.event.DoLoginEvent;
import com.torvazo.feiyulvxing.event.RefreshTokenEvent;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment;
import com.torvazo.feiyulvxing.net.TravelSafeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login and token refresh go from the bus through StartController to the backend stand-in, and
 * its answer is kept; a login fills the tariff table; registration logs in and shows the user on 我的;
 * a wrong password comes back to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartControllerTest {

    /**
     * The application's default preferences, which the checks below read for the stored access
     * token and token type.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Polls until access_token is non-empty and differs from old, then answers it; passing ""
     * waits for any token, passing the current one waits for its replacement.
     */
    private String tokenChangedFrom(final String old) {
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String token = preferences.getString("access_token", "");
                return !token.isEmpty() && !token.equals(old);
            }
        });
        return preferences.getString("access_token", "");
    }

    @Test
    public void loginThenRefreshKeepTheIssuedToken() {
        String mobile = "13900000201";
        // register only creates the account; the login itself is sent on the bus so that it goes
        // through StartController.
        TestAccounts.register(mobile);

        App.getInstance().getMainController().rxBus.send(new DoLoginEvent(mobile, TestAccounts.PASSWORD, 1));
        String token = tokenChangedFrom("");
        assertEquals("Bearer", preferences.getString("token_type", ""));
        // A new account's balance must come back as 0.00 when the stored token is used, which
        // shows the server accepts that token.
        assertEquals("0.00", TravelSafeApi.getBalance("Bearer " + token).toBlocking().first().getData());

        // The refresh event carries the current token; the new token must differ from it and must
        // also be accepted.
        App.getInstance().getMainController().rxBus.send(new RefreshTokenEvent(token, 0));
        String refreshed = tokenChangedFrom(token);
        assertEquals("0.00", TravelSafeApi.getBalance("Bearer " + refreshed).toBlocking().first().getData());
    }

    /**
     * Opens MainActivity and asks its Display for the login fragment, idling after each step so
     * the fields exist before they are looked up.
     */
    private static MainActivity loginScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getAppDisplay().showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Fills the mobile and password fields and taps the login button; the outcome arrives later
     * and callers wait for it.
     */
    private static void login(MainActivity activity, String mobile, String password) {
        ((EditText) activity.findViewById(R.id.login_mobile_edt)).setText(mobile);
        ((EditText) activity.findViewById(R.id.login_password_edt)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void loginOnTheLoginScreenFillsTheTariffTable() {
        String mobile = "13900000203";
        TestAccounts.register(mobile);
        login(loginScreen(), mobile, TestAccounts.PASSWORD);
        // Waits until the tariff table in the database holds rows after the login.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !App.getInstance().getMainController().dbManager.queryAllTariffs().isEmpty();
            }
        });
        // Code 11 opens the tariffs screen, whose list must then have at least one row.
        Intent tariffs = new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class).putExtra("showFragment", 11);
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, tariffs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RecyclerView) activity.findViewById(R.id.tariffs_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void registrationLogsInAndShowsTheUserOnMe() {
        final String mobile = "13900000204";
        // The about-me tab's header leads to the login screen and its registry link to
        // registration; each click is followed by an idle so the next view exists.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_about_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.about_me_header_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.login_registry_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.start_registry_mobile_edt)).setText(mobile);
        // Asking for the auth code makes the server record a captcha for the mobile; the wait
        // polls captchaFor until it is non-null, and that captcha is then typed in.
        activity.findViewById(R.id.start_registry_get_auth_rl).performClick();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.server().captchaFor(mobile) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.start_registry_auth_edt)).setText(TestApp.server().captchaFor(mobile));
        ((EditText) activity.findViewById(R.id.start_registry_password_edt)).setText(TestAccounts.PASSWORD);
        activity.findViewById(R.id.start_registry_btn).performClick();
        // Registration counts as done once the about-me page is back in the container and shows
        // the registered mobile.
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AboutMePageFragment
                        && mobile.equals(((TextView) activity.findViewById(R.id.about_me_mobile_txt)).getText().toString());
            }
        });
    }

    @Test
    public void wrongPasswordReachesTheLoginScreen() {
        String mobile = "13900000202";
        TestAccounts.register(mobile);
        // A wrong password must bring the toast 密码错误 and leave no access token stored.
        login(loginScreen(), mobile, "wrong-password");
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(preferences.getString("access_token", "").isEmpty());
    }
}
