/*
 * Shows the agreement link and a logout button that is visible only while an access token is
 * stored. Logging out posts a delete-token event with the current token and shows a progress
 * dialog. The controller answers through onLogoutFinish, which dismisses the dialog and opens the
 * login activity, or through showErrorToast, which dismisses it and reports the error.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.event.DeleteTokenEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseSettingsFragment;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * Settings: the user agreement and, when logged in, logout.
 */
public class SettingsFragment extends BaseSettingsFragment implements SettingsController.SettingsDetailUi {

    @BindView(R.id.settings_logout_btn)
    TextView settingsLogoutBtn;

    @Inject
    RxBus rxBus;
    @Inject
    Lazy<SharedPreferences> sharedPreferences;

    public static SettingsFragment newInstance(String id) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "SettingsFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        // Example: with no stored token, getToken returns the empty default, isEmpty is true and
        // the button is GONE. Any non-empty token makes it VISIBLE. This class sets the visibility
        // only here.
        settingsLogoutBtn.setVisibility(TextUtils.isEmpty(getToken()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.about_me_settings);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    private String getToken() {
        // Lazy.get creates the preferences on first use and returns the same instance afterwards.
        return sharedPreferences.get().getString("access_token", "");
    }

    @OnClick({R.id.settings_agreement_txt, R.id.settings_logout_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_agreement_txt:
                getDisplay().showAgreement();
                break;
            case R.id.settings_logout_btn:
                // The token is read afresh at click time and tagged with this fragment's hashCode.
                rxBus.send(new DeleteTokenEvent(getToken(), this.hashCode()));
                // The dialog is opened after the event is sent, and onLogoutFinish or
                // showErrorToast dismisses it.
                showProgressDialog(null, getString(R.string.settings_logging_out), true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLogoutFinish() {
        dismissProgressDialog();
        Toast.makeText(getActivity(), R.string.settings_logout_finish, Toast.LENGTH_SHORT).show();
        getDisplay().showLoginActivity();
    }

    /**
     * The logout failed: the wait ends and the error is shown.
     */
    @Override
    public void showErrorToast(String msg) {
        dismissProgressDialog();
        // super is called after the dialog is dismissed, so the base class's error handling still
        // runs.
        super.showErrorToast(msg);
    }

    @Override
    public void doNext() {
    }
}
