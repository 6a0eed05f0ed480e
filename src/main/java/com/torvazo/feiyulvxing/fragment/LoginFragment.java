/*
 * Checks the mobile number and password locally and, if both pass, posts a login event on the bus.
 * The result comes back through StartController.LoginUi, where errors are shown as toasts. onClick
 * handles three views by id: the login button validates, and the two links ask the display to
 * switch to registration or password reset. The views, the bus and the lazily created preferences
 * are all set in onCreateView before any click can arrive.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.event.DoLoginEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseStartPageFragment;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import javax.inject.Inject;

import dagger.Lazy;

/**
 * Login with mobile and password, checked locally before the request goes out; links to
 * registration and password reset. The screen closes once logged in.
 */
public class LoginFragment extends BaseStartPageFragment implements StartController.LoginUi {

    @BindView(R.id.login_mobile_edt)
    EditText loginMobileEdt;
    @BindView(R.id.login_password_edt)
    EditText loginPasswordEdt;

    @Inject
    RxBus rxBus;
    @Inject
    Lazy<SharedPreferences> sharedPreferences;

    public static LoginFragment newInstance(String id) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "LoginFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_white);
        setToolbarTitle(R.string.login_title);
        setLeftImage(R.drawable.toolbar_back);
    }

    @OnClick({R.id.login_btn, R.id.login_registry_link, R.id.login_forget_link})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // The checks run in order and stop at the first failure. With a bad mobile number
                // only the mobile toast is shown and the password is not examined.
                if (!Utils.checkPhoneNumber(loginMobileEdt.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.login_error_wrong_mobile, Toast.LENGTH_SHORT).show();
                } else if (!Utils.checkPassword(loginPasswordEdt.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.login_error_wrong_pass, Toast.LENGTH_SHORT).show();
                } else {
                    // doNext is what sends the request, so both validations have to stay ahead of
                    // this call.
                    doNext();
                }
                break;
            case R.id.login_registry_link:
                // The two links only switch screens through the display; no validation runs and no
                // event is sent.
                getDisplay().showRegistryFragment();
                break;
            case R.id.login_forget_link:
                getDisplay().showResetPasswordFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Logs in with what the two fields hold.
     */
    @Override
    public void doNext() {
        // The raw field text is sent untrimmed, exactly as the validators saw it, and tagged with
        // this fragment's hashCode. The "logging in" toast is shown right after the send, before
        // any answer arrives.
        rxBus.send(new DoLoginEvent(loginMobileEdt.getText().toString(), loginPasswordEdt.getText().toString(), this.hashCode()));
        Toast.makeText(getActivity(), R.string.login_logging_in, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
