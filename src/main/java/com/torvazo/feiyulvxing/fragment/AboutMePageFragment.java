/*
 * Shows the "me" tab's header from the login state and opens the screen behind each tapped row.
 * The header is redrawn by updateHeader on every onResume. While the page is resumed, a
 * preferences listener also redraws it when "userInfo" or "access_token" changes; the listener is
 * removed in onPause, and the next onResume picks up anything that changed in between. Taps on the
 * header or on the profile, recharge and record rows first pass MainController.checkLogin.
 * Settings and feedback open without any check.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.RechargeConsumeActivity;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.torvazo.feiyulvxing.model.UserInfoModel;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * The "我的" tab: the user's nickname and mobile (or a login prompt) and the rows that open the
 * profile, recharge, records, settings and feedback screens. Profile, recharge and records need a
 * login first.
 */
public class AboutMePageFragment extends BaseMainFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @BindView(R.id.about_me_nickname_txt)
    TextView aboutMeNicknameTxt;
    @BindView(R.id.about_me_mobile_txt)
    TextView aboutMeMobileTxt;

    @Inject
    RxBus rxBus;
    /**
     * Lazy delays getting the SharedPreferences until the first get(). Dagger's Lazy returns the
     * same instance on every get(), so onPause unregisters from the same object that onResume
     * registered with.
     */
    @Inject
    Lazy<SharedPreferences> sharedPreferences;

    public static AboutMePageFragment newInstance(String id) {
        AboutMePageFragment fragment = new AboutMePageFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "AboutMePageFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view has no parent here. Injection runs before binding, so rxBus and
        // sharedPreferences are set before any click or lifecycle callback can use them.
        View view = inflater.inflate(R.layout.about_me_page_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.home_tab_about_me);
    }

    /**
     * The profile arrives after the login screen has closed, so the header follows the stored
     * token and profile while the page is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered before the first redraw, so a change that lands right after
        // this point still triggers updateHeader.
        sharedPreferences.get().registerOnSharedPreferenceChangeListener(this);
        updateHeader();
    }

    @Override
    public void onPause() {
        sharedPreferences.get().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Changes to any other key are ignored, because the header depends only on the login token
        // and the stored profile.
        if ("userInfo".equals(key) || "access_token".equals(key)) {
            updateHeader();
        }
    }

    private void updateHeader() {
        MainController mainController = App.getInstance().getMainController();
        // When not logged in, the nickname line shows the login prompt and the mobile line is
        // cleared, so no previous user's number stays on screen.
        if (!mainController.checkLoginWithoutShowLogin()) {
            aboutMeNicknameTxt.setText(R.string.about_me_login_prompt);
            aboutMeMobileTxt.setText("");
            return;
        }
        // This relies on getUserinfo() returning non-null once the login check has passed. Its
        // data may still be null, and then the no-nickname text and an empty mobile are shown.
        UserInfoModel.DataBean data = mainController.getUserinfo().getData();
        String nickname = data == null ? null : data.getNickname();
        // A null or empty nickname both fall back to the about_me_no_nickname string.
        aboutMeNicknameTxt.setText(TextUtils.isEmpty(nickname) ? getString(R.string.about_me_no_nickname) : nickname);
        aboutMeMobileTxt.setText(data == null ? "" : data.getMobile());
    }

    @OnClick({R.id.about_me_header_ll, R.id.about_me_profile_txt, R.id.about_me_recharge_txt, R.id.about_me_record_txt,
            R.id.about_me_settings_txt, R.id.about_me_feedback_txt})
    public void onClick(View view) {
        MainController mainController = App.getInstance().getMainController();
        switch (view.getId()) {
            // The header and the profile row fall through to the same case and open the same
            // screen.
            case R.id.about_me_header_ll:
            case R.id.about_me_profile_txt:
                // When checkLogin returns false, this tap opens nothing.
                if (mainController.checkLogin()) {
                    getDisplay().showGeneralActivity(MainController.ME_FRAGMENT, 0, false);
                }
                break;
            case R.id.about_me_recharge_txt:
                if (mainController.checkLogin()) {
                    getDisplay().showGeneralActivity(MainController.RECHARGE_FRAGMENT, 0, false);
                }
                break;
            case R.id.about_me_record_txt:
                if (mainController.checkLogin()) {
                    // Records go out over rxBus as a FragmentTransformEvent tagged "record", not
                    // through getDisplay(); whoever receives the event opens
                    // RechargeConsumeActivity.
                    rxBus.send(new FragmentTransformEvent("record", RechargeConsumeActivity.class, null));
                }
                break;
            case R.id.about_me_settings_txt:
                // Settings and feedback open whether or not the user is logged in.
                getDisplay().showGeneralActivity(MainController.SETTING_FRAGMENT, 0, false);
                break;
            case R.id.about_me_feedback_txt:
                getDisplay().showGeneralActivity(MainController.FEEDBACK_FRAGMENT, 0, false);
                break;
            default:
                break;
        }
    }
}
