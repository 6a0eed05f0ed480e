package com.torvazo.feiyulvxing.display;

import android.content.Intent;

import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import java.util.Map;

/**
 * Screen-level operations an implementer provides: page switches, action bar setup, toasts and
 * back-stack control. Callers ask for a screen by method, not by fragment class.
 */
public interface Display {

    /**
     * 设置actionBar的title
     *
     * @param chars CharSequence对象
     */
    void setActionBarTitle(CharSequence chars);

    /**
     * 设置actionBar
     *
     * @param toolbar       toolbar对象或者其他 继承自toolbar的自定义类
     * @param showTitleText boolean
     */
    void setSupportActionBar(Object toolbar, boolean showTitleText);

    /**
     * 关闭当前fragment
     */
    void closeCurrentFragment();

    /**
     * 关闭当前activity
     */
    void finishActivity();

    /**
     * Pop entire fragment back stack.
     *
     * @return the boolean
     */
    boolean popEntireFragmentBackStack();

    /**
     * Show main page fragment.
     */
    void showMainPageFragment();

    /**
     * Show me fragment.
     */
    void showMeFragment();

    /**
     * Show discovery fragment.
     */
    void showDiscoveryFragment();

    /**
     * Show money kind fragment.
     */
    void showMoneyKindFragment();

    /**
     * Show header fragment.
     */
    void showHeaderFragment();

    /**
     * Show country list fragment.
     */
    void showCountryListFragment();

    /**
     * Show registry fragment.
     */
    void showRegistryFragment();

    /**
     * Show setting fragment.
     */
    void showSettingFragment();

    /**
     * Show activity by intent.
     *
     * @param intent the intent
     */
    void showActivityByIntent(Intent intent);

    /**
     * Show web.
     *
     * @param url the url
     */
    void showWeb(String url);

    /**
     * Show call log fragment.
     */
    void showCalllogFragment();

    /**
     * Show contacts fragment.
     */
    void showContactsFragment();

    /**
     * Show dialpad fragment.
     */
    void showDialpadFragment();

    /**
     * 显示引导页面.
     */
    void showGuideFragment();

    /**
     * Show start page.
     */
    void showStartPage();

    /**
     * Show in call screen.
     *
     * @param dialEvent the dial event
     */
    void showInCallScreenActivity(DialEvent dialEvent);

    /**
     * Show contact detail fragment.
     *
     * @param phone the phone
     */
    void showContactDetailFragment(String phone);

    /**
     * Show call log detail.
     *
     * @param log the log
     */
    void showCallLogDetail(DBCallLog log);

    /**
     * Has main fragment boolean.
     *
     * @return the boolean
     */
    boolean hasMainFragment();

    /**
     * Show toast.
     *
     * @param message the message
     */
    void showPromptToast(final String message);

    /**
     * Show translation machine fragment.
     */
    void showTranslationMachineFragment();

    /**
     * Show translation manual fragment.
     */
    void showTranslationManualFragment();

    /**
     * Show recharge fragment.
     */
    void showRechargeFragment();

    /**
     * Show get country emergency fragment.
     */
    void showEmergencyFragment();


    /**
     * Show tariff fragments.
     */
    void showVoipTariffsFragment();

    /**
     * Show login fragment.
     */
    void showLoginFragment();

    /**
     * Show exchange rate fragment.
     */
    void showExchangeRateFragment();

    /**
     * show reset password fragment.
     */
    void showResetPasswordFragment();


    /**
     * show about me fragment
     */
    void showAboutMeFragment();

    /**
     * show user agreement fragment
     */
    void showAgreement();

    /**
     * show feed back fragment
     */
    void showFeedBackFragment();

    /**
     * show map test fragment
     */
    void showMapTestFragment();

    /**
     * Opens login as its own activity, separate from showLoginFragment.
     */
    void showLoginActivity();

    void showTranslationActivity();

    /**
     * This interface gives type no fixed range of values; the implementer decides what each value
     * opens.
     */
    void showVoipActivity(int type);

    /**
     * side and callingId are passed through unchanged; no range is set here.
     */
    void showChooseLanguageFragment(int side, int callingId);

    /**
     * 充值记录
     */
    void showRechargeRecordActivity();

    /**
     *完善信息
     **/
    void showCertifyFragment();

    /**
     * open an activity
     * @param keyAndValue parameters passed to the target fragment
     */
    void showGeneralActivity(int fragmentID, int titleRes, boolean defaultTopbar);
    /**
     * This overload hands keyAndValue to the target fragment. The three-argument form instead
     * passes a title resource and a flag for whether the default top bar is used.
     */
    void showGeneralActivity(int fragmentId, Map<String,Object> keyAndValue);
}
