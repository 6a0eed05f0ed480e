/*
 * Drives GeneralActivity under Robolectric against the servers TestApp starts. Most tests first
 * log in a new mobile number through TestAccounts, build the activity with a "showFragment" code,
 * then read the fragment in R.id.fragment_container or its views. Server answers arrive off the
 * main thread, so tests either idle the main looper or poll with Await.until until the expected
 * text or rows appear. Each test uses its own mobile number because TestApp keeps one backend
 * server for the whole run, so accounts registered by earlier tests are still there.
 */
package com.torvazo.feiyulvxing.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.TestAccounts;
import com.torvazo.feiyulvxing.TestApp;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.CountryListFragment;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment;
import com.torvazo.feiyulvxing.fragment.FeedBackFragment;
import com.torvazo.feiyulvxing.fragment.GuideFragment;
import com.torvazo.feiyulvxing.fragment.MeFragment;
import com.torvazo.feiyulvxing.fragment.SettingsFragment;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment;
import com.torvazo.feiyulvxing.fragment.WebFragment;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * GeneralActivity shows the screen of each "showFragment" code; the profile and recharge screens
 * show what the backend stand-in holds; the profile saves a first age and crops no photo the user
 * cancelled; the exchange screen writes a conversion only into the field opposite its source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GeneralActivityTest {

    /**
     * Builds and sets up the activity, then idles the main looper so fragment transactions posted
     * during setup have run before the container is read; the answer is null when nothing was put
     * there.
     */
    private static Fragment open(Intent intent) {
        GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Intent for GeneralActivity with the screen code under the "showFragment" extra; callers
     * chain any further extras a screen is opened with onto it.
     */
    private static Intent code(int code) {
        return new Intent(RuntimeEnvironment.getApplication(), GeneralActivity.class).putExtra("showFragment", code);
    }

    @Test
    public void eachCodeShowsItsScreen() {
        // Some of these screens read the stored token and user, so a login is stored before any
        // screen is opened.
        TestAccounts.loggedIn("13900000101");

        // The call log detail screen is opened with this record in the "calllog_detail_parcelable"
        // extra; it has a callee, a start time of now and a talk duration of 60.
        DBCallLog callLog = new DBCallLog();
        callLog.setCallee("8613800138000");
        callLog.setCallStartTime(System.currentTimeMillis());
        callLog.setTalkDuration(60);

        // Every open builds a new activity, so one screen cannot leak into the next check; codes
        // 14 and 23 are given a contact id and a target URL as extras.
        assertEquals(MeFragment.class, open(code(0)).getClass());
        assertEquals(SettingsFragment.class, open(code(1)).getClass());
        assertEquals(FeedBackFragment.class, open(code(3)).getClass());
        assertEquals(VoipTariffsFragment.class, open(code(11)).getClass());
        assertEquals(VoipCallLogDetailFragment.class,
                open(code(13).putExtra("calllog_detail_parcelable", callLog)).getClass());
        assertEquals(ContactDetailFragment.class, open(code(14).putExtra("contact_id", "110")).getClass());
        assertEquals(TranslationManualFragment.class, open(code(21)).getClass());
        assertEquals(ExchangeRateFragment.class, open(code(22)).getClass());
        assertEquals(WebFragment.class, open(code(23).putExtra("target_url", "http://127.0.0.1/")).getClass());
        assertEquals(VoipRechargeFragment.class, open(code(24)).getClass());
        assertEquals(CountryListFragment.class, open(code(25)).getClass());
        assertEquals(GuideFragment.class, open(code(31)).getClass());
        // Code 2 is expected to leave the container empty.
        assertNull(open(code(2)));
    }

    @Test
    public void savedNicknameIsShownOnMeAndTheReopenedProfile() {
        TestAccounts.loggedIn("13900000102");
        // The new nickname is typed and the toolbar's right text saves it; the save is answered
        // asynchronously, so the wait polls the user info cached on MainController until the
        // nickname appears there.
        GeneralActivity profile = Robolectric.buildActivity(GeneralActivity.class, code(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) profile.findViewById(R.id.user_info_nickname_edt)).setText("新名字");
        profile.findViewById(R.id.toolbar_right_tv).performClick();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "新名字".equals(App.getInstance().getMainController().getUserinfo().getData().getNickname());
            }
        });

        // A new MainActivity's about-me page and a reopened profile must both show the saved
        // nickname, not the one stored at login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tab_about_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("新名字", ((TextView) main.findViewById(R.id.about_me_nickname_txt)).getText().toString());
        Fragment reopened = open(code(0));
        assertEquals("新名字", ((EditText) reopened.getView().findViewById(R.id.user_info_nickname_edt)).getText().toString());
    }

    @Test
    public void rechargePriceIsAWholeAmount() {
        TestAccounts.loggedIn("13900000103");
        // The product grid fills only after the server answers, so the wait checks both that an
        // adapter is set and that it has rows.
        final GridView products = (GridView) open(code(24)).getView().findViewById(R.id.gv_product_list);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return products.getAdapter() != null && products.getAdapter().getCount() > 0;
            }
        });
        // Clicking the first product opens a dialog; its price must read 10 followed by the yuan
        // string, with no decimal part.
        products.performItemClick(null, 0, 0);
        TextView price = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_style_price);
        assertEquals("10" + products.getContext().getString(R.string.yuan), price.getText().toString());
    }

    @Test
    public void firstAgeChosenIsSaved() {
        TestAccounts.loggedIn("13900000104");
        GeneralActivity profile = Robolectric.buildActivity(GeneralActivity.class, code(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) profile.findViewById(R.id.user_info_age_menu)).getChildAt(0).performClick();
        // The first child of the age menu opens a popup whose content is the ages ListView,
        // fetched as the application's latest popup window.
        ListView ages = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The first row is picked and saved; the wait expects "50后" on the cached user info.
        ages.performItemClick(null, 0, 0);
        profile.findViewById(R.id.toolbar_right_tv).performClick();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "50后".equals(App.getInstance().getMainController().getUserinfo().getData().getAge());
            }
        });
    }

    @Test
    public void cancelledCameraCropsNoEarlierPhoto() throws IOException {
        TestAccounts.loggedIn("13900000105");
        GeneralActivity profile = Robolectric.buildActivity(GeneralActivity.class, code(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // an earlier capture left its file
        profile.sdcardTempFile.getParentFile().mkdirs();
        // The empty file stays in the path a capture writes to, so the test shows that a cancelled
        // capture does not go on to crop whatever file is already there.
        profile.sdcardTempFile.createNewFile();
        try {
            // requestPhoto(0) starts the camera for a result; that started intent is taken from
            // the shadow and answered with RESULT_CANCELED and no data.
            profile.requestPhoto(0);
            ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
            shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
            // After the cancel no further activity for a result, such as a crop, may have been
            // started.
            assertNull(shadowOf(profile).getNextStartedActivityForResult());
        } finally {
            // Removed in finally so the file does not stay behind for later tests when an
            // assertion fails.
            profile.sdcardTempFile.delete();
        }
    }

    @Test
    public void conversionSentBeforeTheOtherFieldIsEditedIsNotWrittenOverTheUsersAmount() throws InterruptedException {
        // No login is needed: the exchange screen is opened directly by its code.
        View exchange = open(code(22)).getView();
        final EditText first = (EditText) exchange.findViewById(R.id.money_first);
        final EditText second = (EditText) exchange.findViewById(R.id.money_second);
        // Idling the looper for a second lets the conversion of 100 be sent; its answer must land
        // in the opposite field as 14.08.
        first.setText("100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "14.08".equals(second.getText().toString());
            }
        });

        // 200 is converted, then the user types 10 into the second field before the answer to 200
        // has arrived.
        first.setText("200");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        second.setText("10");
        // the answer to 200 comes while the 10 waits for its second
        long end = System.currentTimeMillis() + 2000;
        // Only plain idle() calls run here, which do not move the looper clock as idleFor does, so
        // the answer to 200 is delivered while the conversion of 10 stays unsent; the loop ends
        // early if the first field changes, and gives up after two seconds.
        while (System.currentTimeMillis() < end && "200".equals(first.getText().toString())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The first field must still hold the user's 200 at this point.
        assertEquals("200", first.getText().toString());

        // Advancing the clock a second sends the conversion of 10, whose answer must land in the
        // first field as 71.00.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "71.00".equals(first.getText().toString());
            }
        });
    }
}
