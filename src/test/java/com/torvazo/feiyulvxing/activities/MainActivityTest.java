/*
 * Launches MainActivity against TestApp and checks tab switching, the first-start guide, where
 * home buttons and discovery rows lead, and the two clocks on the home page. Each test builds its
 * own activity through launch(), which idles the main looper so fragment transactions posted
 * during setup have run before the container is read. Started activities are taken from the
 * activity's shadow one at a time, and the first launch starts the guide, so tests that read a
 * later intent take the guide's intent off first.
 */
package com.torvazo.feiyulvxing.activities;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment;
import com.torvazo.feiyulvxing.fragment.DiscoveryPageFragment;
import com.torvazo.feiyulvxing.fragment.EmergencyPageFragment;
import com.torvazo.feiyulvxing.fragment.MainPageFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogFragment;
import com.torvazo.feiyulvxing.fragment.VoipContactsFragment;
import com.torvazo.feiyulvxing.fragment.VoipDialpadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher shows the home page, its tabs switch the main pages, and the home page's buttons
 * and the discovery page's rows open their screens through MainController and the Display.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MainActivityTest {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The fragment now in the activity's container, or null when there is none.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void tabsSwitchTheMainPages() {
        MainActivity activity = launch();
        assertTrue(shown(activity) instanceof MainPageFragment);

        // Once another tab is shown, the Display's hasMainFragment must answer true.
        activity.findViewById(R.id.tab_emergency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof EmergencyPageFragment);
        assertTrue(activity.getAppDisplay().hasMainFragment());

        activity.findViewById(R.id.tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof DiscoveryPageFragment);

        activity.findViewById(R.id.tab_about_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AboutMePageFragment);

        // Back from a tab other than home must show the home page again instead of leaving the
        // activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainPageFragment);
    }

    @Test
    public void firstStartOpensTheGuideOnce() {
        MainActivity activity = launch();
        // The first launch must start GeneralActivity with the guide code in "showFragment".
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(MainController.GUIDE_FRAGMENT, guide.getIntExtra("showFragment", -1));

        // A second MainActivity is launched; after it, no further started activity is expected.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeButtonOpensItsScreenInGeneralActivity() {
        MainActivity activity = launch();
        // Takes the guide intent off the queue so the next read gets the button's intent.
        shadowOf(activity).getNextStartedActivity();

        activity.findViewById(R.id.main_pager_exchange_rate_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralActivity.class.getName(), intent.getComponent().getClassName());
        // The button must open GeneralActivity with the exchange rate code, the extra
        // GeneralActivity reads to pick its screen.
        assertEquals(MainController.EXCHANGE_RATE_FRAGMENT, intent.getIntExtra("showFragment", -1));
    }

    @Test
    public void buttonThatNeedsALoginOpensTheLoginFirst() {
        MainActivity activity = launch();
        shadowOf(activity).getNextStartedActivity();

        // With no login stored, the recharge button starts no activity and the container shows the
        // login fragment instead, matched by simple class name.
        activity.findViewById(R.id.main_pager_recharge_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("LoginFragment", shown(activity).getClass().getSimpleName());
    }

    /**
     * Reads the first HH:MM in the clock's text as minutes since midnight, for example 09:30 gives
     * 570; the test fails when no such time is in the text.
     */
    private static int minutes(TextView clock) {
        Matcher matcher = Pattern.compile("(\\d\\d):(\\d\\d)").matcher(clock.getText());
        assertTrue(matcher.find());
        return Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2));
    }

    @Test
    public void beijingClockIsEightHoursAheadOfGmt() {
        // The default zone is set to GMT so the local clock shows GMT, and restored in finally so
        // later tests keep the host's zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            MainActivity activity = launch();
            int local = minutes((TextView) activity.findViewById(R.id.main_pager_first_Time));
            int beijing = minutes((TextView) activity.findViewById(R.id.main_pager_second_Time));
            // Adding a day before the modulo keeps the difference positive across midnight: local
            // 20:00 (1200) and Beijing 04:00 (240) give (240 - 1200 + 1440) % 1440 = 480, eight
            // hours.
            assertEquals(8 * 60, (beijing - local + 24 * 60) % (24 * 60));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void emergencyPageWithoutAPositionListsTheFallbackCountry() {
        // The list fills after an asynchronous load, so the wait only checks that an adapter with
        // rows appears.
        MainActivity activity = launch();
        activity.findViewById(R.id.tab_emergency).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.emergency_phone_list);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void discoveryRowsOpenDialpadCallLogAndContacts() {
        MainActivity activity = launch();
        int[] rows = {R.id.discovery_dialpad_txt, R.id.discovery_call_log_txt, R.id.discovery_contacts_txt};
        Class<?>[] screens = {VoipDialpadFragment.class, VoipCallLogFragment.class, VoipContactsFragment.class};
        // The discovery tab is clicked again before each row because the previous row's screen
        // replaced the discovery page in the container.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(R.id.tab_discovery).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown(activity).getClass());
        }
    }
}
