/*
 * Runs call flows through the app's activities in Robolectric and reads the outcomes from views,
 * the call log database, toasts, logs and account balances on the backend. The tests dial through
 * MainActivity's dial pad, take the InCallScreenActivity intent the app started and build that
 * screen with Robolectric. They then advance the main looper's clock with idleFor, so timers drive
 * the talk time and the end of the allowed time without real waiting. Call logs are found by the
 * callID extra of the in-call intent, and submittedLog waits for the log's submitted flag.
 * Balances are set on the backend account before dialling and read back after the hang-up report.
 */
package com.torvazo.feiyulvxing;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.voip.AppM800Service;
import com.torvazo.feiyulvxing.voip.CallLogManager;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Calls through the app's screens, with credit set on the account at the backend stand-in: a
 * dial from the dial pad reaches the in-call screen, the call is logged, reported and charged;
 * the allowed time ends a call; a dialled call ended elsewhere is logged with its talk time;
 * a report that could not be sent is kept over a close of the home;
 * call pushes of the IM service stand-in open the in-call screen or leave a missed call; the
 * interpreter's line is priced at the translation rate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CallsTest {

    /**
     * The number typed on the dial pad. The in-call screen and the call log show it unchanged.
     */
    private static final String NUMBER = "8613800138000";

    /**
     * Fails with a NullPointerException if the activity has no view with that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the dial pad from the discovery page, types the number and presses call.
     */
    private static void dial(MainActivity home) {
        // The dial pad is opened through the discovery tab only when it is not already showing, so
        // a second dial reuses it.
        if (home.findViewById(R.id.voip_dialpad_number_txt) == null) {
            home.findViewById(R.id.tab_discovery).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(R.id.discovery_dialpad_txt).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((TextView) home.findViewById(R.id.voip_dialpad_number_txt)).setText(NUMBER);
        // The click only starts the call. The caller waits for the in-call screen through
        // callScreen.
        home.findViewById(R.id.voip_dialpad_call_btn).performClick();
    }

    /**
     * The in-call screen the app has started since the last look, or null; other screens it
     * started are passed over.
     */
    private static Intent startedCallScreen() {
        // Takes intents from the started-activity queue until one targets InCallScreenActivity.
        // Intents for other screens are taken off the queue and dropped.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !InCallScreenActivity.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /**
     * The in-call screen the app starts next, shown as Android shows it.
     */
    private static ActivityController<InCallScreenActivity> callScreen() {
        // The one-element array carries the found intent out of the anonymous Callable.
        final Intent[] started = new Intent[1];
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = startedCallScreen();
                return started[0] != null;
            }
        });
        // setup runs create, start, resume and visible, as a launch would.
        return Robolectric.buildActivity(InCallScreenActivity.class, started[0]).setup();
    }

    /**
     * The log of the call, or null.
     */
    private static DBCallLog log(String callId) {
        // Scans every stored log and returns the first one whose call id matches.
        for (DBCallLog log : CallLogManager.getInstance().queryCallLog()) {
            if (callId.equals(log.getCallId())) {
                return log;
            }
        }
        return null;
    }

    /**
     * The log of the call on the screen, once its hang-up report has gone out.
     */
    private static DBCallLog submittedLog(InCallScreenActivity screen) {
        // The call id comes from the intent the app built for the in-call screen.
        final String callId = screen.getIntent().getStringExtra("callID");
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when the log exists and its submitted flag is set. Until the
                // report is accepted the flag stays false.
                return log(callId) != null && log(callId).isHasSubmit();
            }
        });
        return log(callId);
    }

    /**
     * The first dial happens before the SDK is connected: the app shows a retry toast, starts no
     * call screen and connects. The second dial places the call. A balance of 10 shows as 10000
     * seconds, so each second costs 0.001. After 60 simulated seconds and a hang-up, the log holds
     * 60 s and the balance drops by 0.06 to 9.94, which the records list and the balance fragment
     * also show.
     */
    @Test
    public void dialWhileDisconnectedRetries_thenTheCallIsShownLoggedReportedAndCharged() {
        String mobile = "13900001201";
        TestAccounts.loggedIn(mobile);
        // The balance is set at the backend after login. The allowed time and the charge are both
        // derived from it.
        TestApp.server().account(mobile).balance = 10;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        dial(home);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().isConnectedToM800();
            }
        });
        assertEquals("链接异常，正在重试，请稍后拨打！", ShadowToast.getTextOfLatestToast());
        // Null means the first dial started no in-call screen.
        assertNull(startedCallScreen());

        dial(home);
        InCallScreenActivity screen = callScreen().get();
        assertEquals(NUMBER, text(screen, R.id.in_call_number));
        assertEquals(screen.getString(R.string.in_call_calling), text(screen, R.id.in_call_state));
        assertEquals("可通话 10000 秒", text(screen, R.id.in_call_allowed));
        // Advances the looper clock by 60 s so the screen's timer counts the talk time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        screen.findViewById(R.id.in_call_hang_up).performClick();
        // The hang-up finishes the screen at once. The report goes out in the background, which is
        // why submittedLog waits.
        assertTrue(screen.isFinishing());

        DBCallLog log = submittedLog(screen);
        assertEquals(NUMBER, log.getCallee());
        assertEquals(60, (long) log.getTalkDuration());
        // 10 minus 0.06 for 60 seconds gives 9.94. The 1e-9 tolerance covers floating-point
        // rounding.
        assertEquals(9.94, TestApp.server().account(mobile).balance, 1e-9);

        final RechargeConsumeActivity records = Robolectric.buildActivity(RechargeConsumeActivity.class).setup().get();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) records.findViewById(R.id.voip_record_list);
                // The child count grows only once the records have loaded and the RecyclerView has
                // laid them out.
                return list.getChildCount() > 0;
            }
        });
        assertEquals(NUMBER, text(records, R.id.voip_record_item_title));
        assertEquals("-0.06元", text(records, R.id.voip_record_item_amount));
        // The extra picks the fragment that shows the balance text.
        final GeneralActivity recharge = Robolectric.buildActivity(GeneralActivity.class,
                new Intent().putExtra("showFragment", 24)).setup().get();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "9.94".equals(text(recharge, R.id.tv_balance));
            }
        });
    }

    /**
     * Opens the manual translation page from discovery with a balance of 5. The expected texts
     * carry 16 minutes and 0.30 per minute: 5 divided by 0.30 is 16.67, shown as the whole number
     * 16.
     */
    @Test
    public void theInterpreterScreenCountsTheMinutesAtTheTranslationRate() {
        String mobile = "13900001204";
        TestAccounts.loggedIn(mobile);
        TestApp.server().account(mobile).balance = 5;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.discovery_translation_manual_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Builds the activity from the intent that the discovery click queued.
        final Activity screen = Robolectric.buildActivity(GeneralActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "可用时长：16分钟".equals(text(screen, R.id.translation_manual_remain_txt))
                        && "资费：0.30元/分钟".equals(text(screen, R.id.translation_manual_rate_txt));
            }
        });
    }

    /**
     * A balance of 0.01 allows 10 seconds, and those 10 simulated seconds end the call, which is
     * logged with 10 s. With the backend unreachable the report fails. After the home is destroyed
     * the report is found stored under unsend_hangup_event. It goes out after the next start, once
     * the URL is restored, and brings the balance to 0.
     */
    @Test
    public void allowedTimeEndsTheCall_aReportUnsentAtCloseIsSentAfterTheNextStart() {
        String mobile = "13900001202";
        CallServiceTest.signedUp(mobile);
        // Set after signedUp and before dialling, so the allowed time of 10 seconds comes from
        // this value.
        TestApp.server().account(mobile).balance = 0.01;
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        dial(home.get());
        InCallScreenActivity screen = callScreen().get();
        assertEquals("可通话 10 秒", text(screen, R.id.in_call_allowed));

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(screen);
        String backend = preferences.getString("api_base_url", null);
        // Makes the hang-up report fail.
        preferences.edit().putString("api_base_url", "http://127.0.0.1:1/").commit();
        // Exactly the allowed 10 seconds pass, which ends the call without a hang-up click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.isFinishing());
        final String callId = screen.getIntent().getStringExtra("callID");
        assertEquals(10, (long) log(callId).getTalkDuration());
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The devlog entry shows the upload was tried, so the failure has already happened
                // before the home closes.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("devlog")) {
                    if (item.msg.startsWith("upload hang up event")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // After the home is destroyed, the wait checks that the pending report was stored in
        // preferences under its call id.
        home.pause().stop().destroy();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preferences.getString("unsend_hangup_event", "").contains(callId);
            }
        });
        assertFalse(log(callId).isHasSubmit());
        // Nothing is charged while the report is still pending.
        assertEquals(0.01, TestApp.server().account(mobile).balance, 1e-9);

        preferences.edit().putString("api_base_url", backend).commit();
        // Starting a new home reads the stored report and clears the preference during setup. The
        // report is sent within the following 20 simulated seconds.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("", preferences.getString("unsend_hangup_event", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        submittedLog(screen);
        // 0.01 minus the 10-second charge leaves zero.
        assertEquals(0, TestApp.server().account(mobile).balance, 1e-9);
    }

    @Test
    public void aDialledCallEndedElsewhereIsLoggedWithItsTalkTime() {
        CallServiceTest.signedUp("13900001205");
        TestApp.server().account("13900001205").balance = 10;
        dial(Robolectric.buildActivity(MainActivity.class).setup().get());
        InCallScreenActivity screen = callScreen().get();
        // 30 seconds of talk pass before the call is hung up directly through the SDK, bypassing
        // the screen's button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        String callId = screen.getIntent().getStringExtra("callID");
        M800SDK.getInstance().getRealtimeClient().getCall(callId).hangup();
        // One more simulated second lets the screen's per-second tick notice the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        // the screen sees the end at its next tick, up to a second later
        assertEquals(30, (long) log(callId).getTalkDuration(), 1.0);
    }

    /**
     * A call the server places to the signed-up JID opens the in-call screen in the ringing state.
     * After a hang-up and destroy, the app and the server both go offline. A second call placed
     * while offline shows up as a log row with zero talk time once MainActivity starts again.
     */
    @Test
    public void incomingCallPushOpensTheCallScreen_aCallMissedWhileAwayBecomesAMissedRow() {
        CallServiceTest.signedUp("13900001203");
        Robolectric.buildService(AppM800Service.class).create();
        final String jid = M800SDK.getInstance().getUserJID();
        Await.until(CallServiceTest.online(jid, true));

        // The server places a call from this number to the JID, and the app must start the in-call
        // screen for it.
        TestApp.imServer().placeCall("+8613811112222", jid);
        ActivityController<InCallScreenActivity> screen = callScreen();
        assertEquals("+8613811112222", text(screen.get(), R.id.in_call_number));
        assertEquals(screen.get().getString(R.string.in_call_ringing), text(screen.get(), R.id.in_call_state));
        screen.get().findViewById(R.id.in_call_hang_up).performClick();
        screen.pause().stop().destroy();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the app and the server must see the user offline, so the next call cannot
                // be delivered while the user is connected.
                return !App.getInstance().isConnectedToM800() && !TestApp.imServer().isOnline(jid);
            }
        });

        // placeCall returns the call id, which is later used to find the log row.
        final String missed = TestApp.imServer().placeCall("+8613833334444", jid);
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return log(missed) != null;
            }
        });
        DBCallLog row = log(missed);
        assertEquals("+8613833334444", row.getCaller());
        // A talk time of zero is what the missed call's row records.
        assertEquals(0, (long) row.getTalkDuration());
    }
}
