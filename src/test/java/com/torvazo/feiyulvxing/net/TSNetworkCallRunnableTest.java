/*
 * Checks the error policy shared by the app's requests by running a balance call on a background
 * executor and waiting until its error callback fires. Each test first writes a preference that
 * steers the request into one failure: a refused connection, a host that cannot resolve, or a
 * rejected token. The assertions then look at the error model, the latest toast, the stored token
 * and which fragment the main activity shows. All three tests depend on the call failing, because
 * the helper waits only for an error.
 */
package com.torvazo.feiyulvxing.net;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.fragment.LoginFragment;
import com.torvazo.feiyulvxing.model.BalanceModel;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.utils.TravelSafeBackgroundExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The common error policy of the app's requests, against the backend stand-in: no answer shows
 * the disconnected error, an unknown host is reported as no network, and a refused token asks for
 * a new login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TSNetworkCallRunnableTest {

    /**
     * Default preferences of the test application, written before each call so that the request
     * and the policy read the values this test sets.
     */
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * A balance request of the app, keeping the error that reached the policy.
     */
    private static class BalanceCall extends TSNetworkCallRunnable<BalanceModel> {
        /**
         * Sent as a Bearer token in the balance request.
         */
        final String token;
        /**
         * Volatile because the callback stores it on another thread while the test thread polls it
         * in run.
         */
        volatile NetworkErrorModel error;

        BalanceCall(String token) {
            this.token = token;
        }

        @Override
        public Observable<BalanceModel> doBackgroundCall() {
            return TravelSafeApi.getBalance("Bearer " + token);
        }

        @Override
        public void onSuccess(BalanceModel response) {
        }

        @Override
        public void onError(NetworkErrorModel error) {
            // The shared policy runs before the field is set, so once run sees the error, the
            // toast, token clearing and login switch have already happened.
            super.onError(error);
            this.error = error;
        }
    }

    /**
     * Runs the call on a fresh single-thread executor and blocks until onError has stored an
     * error, so it only suits calls that are expected to fail.
     */
    private BalanceCall run(String token) {
        final BalanceCall call = new BalanceCall(token);
        new TravelSafeBackgroundExecutor(Executors.newSingleThreadExecutor()).execute(call);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return call.error != null;
            }
        });
        return call;
    }

    @Test
    public void serverThatCannotBeReachedShowsTheDisconnectedError() {
        // Nothing normally listens on port 1 of the loopback address, so the connection is
        // refused. commit writes synchronously, so the value is stored before the call starts.
        preferences.edit().putString("api_base_url", "http://127.0.0.1:1/").commit();
        BalanceCall call = run("any");
        // A connection that gets no answer is expected to produce error code "0".
        assertEquals("0", call.error.getCode());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_disconnected),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownHostIsReportedAsNoNetwork() {
        // Names under the reserved .invalid top-level domain never resolve, which gives an
        // unknown-host failure.
        preferences.edit().putString("api_base_url", "http://backend.invalid/").commit();
        BalanceCall call = run("any");
        // Only the error and description texts are compared here; the code and any toast are left
        // unchecked.
        assertEquals("\u7f51\u7edc\u9519\u8bef", call.error.getError());
        assertEquals("\u65e0\u7f51\u7edc", call.error.getError_description());
    }

    @Test
    public void refusedTokenAsksForLoginAgain() {
        // The activity is set up and the main looper drained so that its fragment container exists
        // before the policy swaps in the login fragment.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the stored token the policy is expected to clear.
        preferences.edit().putString("access_token", "expired").commit();

        BalanceCall call = run("expired");
        assertEquals("10007", call.error.getCode());
        // The expected value is an empty string and not the null default, so the key must be
        // overwritten with "" rather than removed.
        assertEquals("", preferences.getString("access_token", null));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFragment);
    }
}
