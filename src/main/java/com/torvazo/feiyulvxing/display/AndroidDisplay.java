/*
 * Carries out the app's screen changes for one BaseActivity: most show calls put a fragment into a
 * fixed container, some start another activity with extras, and one shows a toast. Fragment
 * screens take one of two paths over the activity's FragmentManager back stack. showFragment
 * stacks a screen over the current one, while showMainPage first clears the whole back stack and
 * then installs the new page as the tagged root. closeCurrentFragment pops one stacked screen, or
 * finishes the activity once only the root is left, and hasMainFragment tells by the tag whether a
 * page from showMainPage is present.
 */
package com.torvazo.feiyulvxing.display;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.torvazo.feiyulvxing.activities.BaseActivity;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.activities.TranslationActivity;
import com.torvazo.feiyulvxing.activities.TranslationChooseLanguageFragment;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.fragment.AboutMePageFragment;
import com.torvazo.feiyulvxing.fragment.CertifyFragment;
import com.torvazo.feiyulvxing.fragment.ChooseMoneyKindFragment;
import com.torvazo.feiyulvxing.fragment.ContactDetailFragment;
import com.torvazo.feiyulvxing.fragment.CountryListFragment;
import com.torvazo.feiyulvxing.fragment.DiscoveryPageFragment;
import com.torvazo.feiyulvxing.fragment.EmergencyPageFragment;
import com.torvazo.feiyulvxing.fragment.ExchangeRateFragment;
import com.torvazo.feiyulvxing.fragment.FeedBackFragment;
import com.torvazo.feiyulvxing.fragment.GuideFragment;
import com.torvazo.feiyulvxing.fragment.LoginFragment;
import com.torvazo.feiyulvxing.fragment.MainPageFragment;
import com.torvazo.feiyulvxing.fragment.MapTestFragment;
import com.torvazo.feiyulvxing.fragment.MeFragment;
import com.torvazo.feiyulvxing.fragment.RegistryFragment;
import com.torvazo.feiyulvxing.fragment.ResetPasswordFragment;
import com.torvazo.feiyulvxing.fragment.SettingsFragment;
import com.torvazo.feiyulvxing.fragment.TranslationMachineFragment;
import com.torvazo.feiyulvxing.fragment.TranslationManualFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogDetailFragment;
import com.torvazo.feiyulvxing.fragment.VoipCallLogFragment;
import com.torvazo.feiyulvxing.fragment.VoipContactsFragment;
import com.torvazo.feiyulvxing.fragment.VoipDialpadFragment;
import com.torvazo.feiyulvxing.fragment.VoipRechargeFragment;
import com.torvazo.feiyulvxing.fragment.VoipTariffsFragment;
import com.torvazo.feiyulvxing.fragment.WebFragment;
import com.torvazo.feiyulvxing.utils.Constants;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import java.io.Serializable;
import java.util.Map;

/**
 * The Display of a BaseActivity: a screen opens as a fragment in the activity's container (the
 * first one as its root, later ones on the back stack), in another activity, or as a toast.
 */
public class AndroidDisplay implements Display {

    /**
     * Tag given only to pages from showMainPage; hasMainFragment looks it up to tell whether one
     * of them is present.
     */
    private static final String MAIN_PAGE_TAG = "main_page";

    /**
     * Source of the FragmentManager, action bar and Context for all calls here.
     */
    private final BaseActivity activity;
    /**
     * Id of the view that each fragment screen is placed in; findFragmentById checks it to see
     * whether a root exists yet.
     */
    private final int containerId;

    public AndroidDisplay(BaseActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * Replaces the container's fragment; the replaced one stays on the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The first screen in an empty container becomes the root and gets no back stack entry, so
        // popping can never leave the container blank.
        if (fragmentManager.findFragmentById(containerId) == null) {
            fragmentManager.beginTransaction().replace(containerId, fragment).commit();
        } else {
            // Later screens record the replace so that a pop restores the previous fragment; for
            // example, after showSettingFragment and then showLoginFragment, a pop shows settings
            // again.
            fragmentManager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * One of the home's pages: it takes the container's root without a back stack.
     */
    private void showMainPage(Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The pop runs synchronously, so by the time the replace below commits, the back stack is
        // empty and the main page becomes a root with no entries over it.
        popEntireFragmentBackStack();
        // Committed without addToBackStack and with MAIN_PAGE_TAG, so hasMainFragment finds it and
        // closeCurrentFragment finishes the activity from it.
        fragmentManager.beginTransaction().replace(containerId, fragment, MAIN_PAGE_TAG).commit();
    }

    @Override
    public void setActionBarTitle(CharSequence chars) {
        // Activities without a support action bar fall back to the plain activity title.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(chars);
        } else {
            activity.setTitle(chars);
        }
    }

    @Override
    public void setSupportActionBar(Object toolbar, boolean showTitleText) {
        // The toolbar arrives as Object and is cast here, so passing anything but a support
        // Toolbar throws ClassCastException; the title flag is applied after the bar is installed.
        activity.setSupportActionBar((Toolbar) toolbar, true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(showTitleText);
    }

    @Override
    public void closeCurrentFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // While stacked screens remain, only the top one is removed; at the root, which has no
        // entry, the whole activity closes instead.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    public boolean popEntireFragmentBackStack() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Returns false when nothing is stacked, so callers can tell whether a pop happened.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }
        // Popping inclusively to the id of the oldest entry removes every entry at once; with
        // three stacked screens, for example, all three go and the root fragment under them comes
        // back.
        fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        return true;
    }

    @Override
    public void showMainPageFragment() {
        showMainPage(MainPageFragment.newInstance(null));
    }

    @Override
    public void showMeFragment() {
        // Unlike the other home pages, this one is stacked over the current screen rather than
        // made the root.
        showFragment(MeFragment.newInstance(null));
    }

    @Override
    public void showDiscoveryFragment() {
        showMainPage(DiscoveryPageFragment.newInstance(null));
    }

    /**
     * The currency list opens over the exchange screen, which stays alive under it to take the
     * choice.
     */
    @Override
    public void showMoneyKindFragment() {
        // add instead of replace keeps the exchange screen's view in place beneath it; popping
        // this entry removes only the list.
        activity.getSupportFragmentManager().beginTransaction()
                .add(containerId, ChooseMoneyKindFragment.newInstance(null)).addToBackStack(null).commit();
    }

    /**
     * The app has no header screen.
     */
    @Override
    public void showHeaderFragment() {
        TSLog.d("AndroidDisplay", "no header screen");
    }

    @Override
    public void showCountryListFragment() {
        showFragment(CountryListFragment.newInstance(null));
    }

    @Override
    public void showRegistryFragment() {
        showFragment(RegistryFragment.newInstance(null));
    }

    @Override
    public void showSettingFragment() {
        showFragment(SettingsFragment.newInstance(null));
    }

    @Override
    public void showActivityByIntent(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void showWeb(String url) {
        // The url goes to WebFragment as given, and the page is stacked like any other screen.
        showFragment(WebFragment.newInstance(url));
    }

    @Override
    public void showCalllogFragment() {
        showFragment(VoipCallLogFragment.newInstance(null));
    }

    @Override
    public void showContactsFragment() {
        showFragment(VoipContactsFragment.newInstance(null));
    }

    @Override
    public void showDialpadFragment() {
        showFragment(VoipDialpadFragment.newInstance(null));
    }

    @Override
    public void showGuideFragment() {
        showFragment(GuideFragment.newInstance(null));
    }

    /**
     * The start page of an account is its login.
     */
    @Override
    public void showStartPage() {
        showLoginFragment();
    }

    @Override
    public void showInCallScreenActivity(DialEvent dialEvent) {
        Intent intent = new Intent(activity, InCallScreenActivity.class);
        // Only the number to display is passed; InCallScreenActivity gets nothing else from the
        // event.
        intent.putExtra("show_number", dialEvent.getShowNumber());
        activity.startActivity(intent);
    }

    @Override
    public void showContactDetailFragment(String phone) {
        showFragment(ContactDetailFragment.newInstance(phone));
    }

    @Override
    public void showCallLogDetail(DBCallLog log) {
        showFragment(VoipCallLogDetailFragment.newInstance(log));
    }

    @Override
    public boolean hasMainFragment() {
        // Finds a fragment only if showMainPage gave it the tag; fragments from showFragment carry
        // no tag.
        return activity.getSupportFragmentManager().findFragmentByTag(MAIN_PAGE_TAG) != null;
    }

    @Override
    public void showPromptToast(String message) {
        // Short toast with the activity as its context; the call returns at once.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showTranslationMachineFragment() {
        showFragment(TranslationMachineFragment.newInstance(null));
    }

    @Override
    public void showTranslationManualFragment() {
        showFragment(TranslationManualFragment.newInstance(null));
    }

    @Override
    public void showRechargeFragment() {
        showFragment(VoipRechargeFragment.newInstance(null));
    }

    @Override
    public void showEmergencyFragment() {
        showMainPage(EmergencyPageFragment.newInstance(null));
    }

    @Override
    public void showVoipTariffsFragment() {
        showFragment(VoipTariffsFragment.newInstance(null));
    }

    @Override
    public void showLoginFragment() {
        showFragment(LoginFragment.newInstance(null));
    }

    @Override
    public void showExchangeRateFragment() {
        showFragment(ExchangeRateFragment.newInstance(null));
    }

    @Override
    public void showResetPasswordFragment() {
        showFragment(ResetPasswordFragment.newInstance(null));
    }

    @Override
    public void showAboutMeFragment() {
        showMainPage(AboutMePageFragment.newInstance(null));
    }

    @Override
    public void showAgreement() {
        // The agreement address is the shared H5 head constant plus a fixed path, opened as a
        // stacked web screen.
        showWeb(Constants.H5_URL_HEAD + "h5.app.example/html/agreement.html");
    }

    @Override
    public void showFeedBackFragment() {
        showFragment(FeedBackFragment.newInstance(null));
    }

    @Override
    public void showMapTestFragment() {
        showFragment(MapTestFragment.newInstance(null));
    }

    /**
     * Login is a screen of the current activity.
     */
    @Override
    public void showLoginActivity() {
        showLoginFragment();
    }

    @Override
    public void showTranslationActivity() {
        activity.startActivity(new Intent(activity, TranslationActivity.class));
    }

    /**
     * The call screens are shown by GeneralActivity under their "showFragment" code.
     */
    @Override
    public void showVoipActivity(int type) {
        // type becomes the showFragment extra through showGeneralActivity.
        showGeneralActivity(type, 0, false);
    }

    @Override
    public void showChooseLanguageFragment(int side, int callingId) {
        // side and callingId are handed to the language list as given, without checks.
        showFragment(TranslationChooseLanguageFragment.newInstance(side, callingId));
    }

    @Override
    public void showRechargeRecordActivity() {
        activity.startActivity(new Intent(activity, RechargeConsumeActivity.class));
    }

    @Override
    public void showCertifyFragment() {
        showFragment(CertifyFragment.newInstance(null));
    }

    @Override
    public void showGeneralActivity(int fragmentID, int titleRes, boolean defaultTopbar) {
        Intent intent = new Intent(activity, GeneralActivity.class);
        // The screen id travels as an int extra under the key showFragment.
        intent.putExtra("showFragment", fragmentID);
        activity.startActivity(intent);
    }

    /**
     * Each entry of the map becomes an extra under its key.
     */
    @Override
    public void showGeneralActivity(int fragmentId, Map<String, Object> keyAndValue) {
        Intent intent = new Intent(activity, GeneralActivity.class);
        intent.putExtra("showFragment", fragmentId);
        if (keyAndValue != null) {
            for (Map.Entry<String, Object> entry : keyAndValue.entrySet()) {
                Object value = entry.getValue();
                // Parcelable is tested first, so a value that is both Parcelable and Serializable
                // goes through the Parcelable overload.
                if (value instanceof Parcelable) {
                    intent.putExtra(entry.getKey(), (Parcelable) value);
                } else if (value instanceof String || value == null) {
                    intent.putExtra(entry.getKey(), (String) value);
                } else if (value instanceof Serializable) {
                    // Other Serializable values, such as an Integer 5, are stored as the object
                    // itself.
                    intent.putExtra(entry.getKey(), (Serializable) value);
                } else {
                    // Anything else is turned into its String.valueOf text; an object whose
                    // toString returns abc, for example, is stored as the String abc.
                    intent.putExtra(entry.getKey(), String.valueOf(value));
                }
            }
        }
        activity.startActivity(intent);
    }
}
