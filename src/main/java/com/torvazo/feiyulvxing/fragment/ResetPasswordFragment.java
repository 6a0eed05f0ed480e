/*
 * Shows the password-reset form: mobile number, verification code and new password. It sends user
 * actions as events on the shared RxBus. Requesting a code sends a GetCaptchaEvent and starts a
 * 100-step countdown handled by MyHandler, which keeps the request area disabled until the count
 * reaches zero. Committing validates the input and sends a ResetPasswordEvent. doNext() sends a
 * login request with the entered mobile number and new password.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.event.DoLoginEvent;
import com.torvazo.feiyulvxing.event.GetCaptchaEvent;
import com.torvazo.feiyulvxing.event.ResetPasswordEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseStartPageFragment;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import javax.inject.Inject;

public class ResetPasswordFragment extends BaseStartPageFragment implements StartController.ResetUi {

  @BindView(R.id.start_retrieve_mobile_edt) EditText startRetrieveMobileEdt;
  @BindView(R.id.start_retrieve_get_auth_rl) RelativeLayout startRetrieveGetAuthRl;
  @BindView(R.id.start_retrieve_auth_edt) EditText startRetrieveAuthEdt;
  @BindView(R.id.start_retrieve_password_edt) EditText startRetrievePasswordEdt;
  @BindView(R.id.start_retrieve_input_rl) RelativeLayout startRetrieveInputRl;
  @BindView(R.id.start_commit_btn) TextView startCommitBtn;
  @BindView(R.id.start_registry_get_auth_txt) TextView startRegistryGetAuthTxt;

  @Inject RxBus rxBus;
  /**
   * Created in initView, so both clicks and onDetach depend on initView having run first.
   */
  MyHandler myHandler;
  /**
   * The "what" code that marks countdown messages, so that onDetach can find and remove them.
   */
  int HANDLER_COUNTDOWN = 0x00;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The view is inflated without a parent, so the root's XML layout parameters are not resolved
    // against the container.
    View view = inflater.inflate(R.layout.start_retrieve_password, null);
    // rxBus has to be injected before ButterKnife wires the click listeners that send through it.
    App.getInstance().getGraph().inject(this);
    ButterKnife.bind(this, view);
    return view;
  }

  /**
   * The handler is created here and not in onCreate, so it exists only once the base class calls
   * initView.
   */
  @Override protected void initView() {
    myHandler = new MyHandler();
  }

  /**
   * Logs in with the mobile number and the newly entered password, tagged with this instance's
   * hashCode.
   */
  @Override public void doNext() {
    DoLoginEvent doLoginEvent =
        new DoLoginEvent(startRetrieveMobileEdt.getText().toString(),
            startRetrievePasswordEdt.getText().toString(), this.hashCode());
    rxBus.send(doLoginEvent);
    Toast.makeText(getActivity(), "正在登陆，请稍候...", Toast.LENGTH_SHORT).show();
  }

  @Override public void showErrorToast(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * The id travels in the arguments Bundle under PARAM_ID, so it is restored if the fragment is
   * recreated.
   */
  public static ResetPasswordFragment newInstance(String id) {
    ResetPasswordFragment fragment = new ResetPasswordFragment();
    Bundle args = new Bundle();
    args.putString(PARAM_ID, id);
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick({
      R.id.start_retrieve_get_auth_rl, R.id.start_commit_btn
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.start_retrieve_get_auth_rl:
        // An invalid number gives only a toast. No event is sent, and the request area stays
        // clickable.
        if (!Utils.checkPhoneNumber(startRetrieveMobileEdt.getText().toString())) {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_mobile),
              Toast.LENGTH_SHORT).show();
        } else {
          GetCaptchaEvent getCaptchaEvent =
              new GetCaptchaEvent(startRetrieveMobileEdt.getText().toString(), this.hashCode());
          rxBus.send(getCaptchaEvent);
          // A first tick of 100 followed by a 900 ms step means the request area becomes clickable
          // again about 90 s later.
          myHandler.sendMessage(myHandler.obtainMessage(HANDLER_COUNTDOWN, 100, 0));
          startRetrieveGetAuthRl.setClickable(false);
          MobclickAgent.onEvent(mContext, "73");
        }
        break;
      case R.id.start_commit_btn:
        // The checks run in the order mobile, verification code, password, unlike on the
        // registration screen. The first check that fails shows its toast and stops.
        if (!Utils.checkPhoneNumber(startRetrieveMobileEdt.getText().toString())) {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_mobile),
              Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkAuth(startRetrieveAuthEdt.getText().toString())) {
          Toast.makeText(getActivity(), R.string.login_error_auth_error, Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkPassword(startRetrievePasswordEdt.getText().toString())) {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_pass), Toast.LENGTH_SHORT)
              .show();
        } else {
          // The event takes the mobile number, new password and code in that order, plus this
          // instance's hashCode.
          ResetPasswordEvent resetPasswordEvent =
              new ResetPasswordEvent(startRetrieveMobileEdt.getText().toString(),
                  startRetrievePasswordEdt.getText().toString(),
                  startRetrieveAuthEdt.getText().toString(), this.hashCode());
          rxBus.send(resetPasswordEvent);
          MobclickAgent.onEvent(mContext, "74");
        }
        break;
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Removing the queued ticks stops the countdown from updating views after the fragment is
    // detached.
    if (myHandler.hasMessages(HANDLER_COUNTDOWN)) {
      myHandler.removeMessages(HANDLER_COUNTDOWN);
    }
  }

  @Override protected void configToolbar() {
    setToolbarBackgroundColor(R.color.toolbar_background_white);
    setToolbarTitle(R.string.retrieve_password);
    setLeftImage(R.drawable.toolbar_back);
  }

  /**
   * Each message holds the remaining count in arg1. Any count above zero updates the label and
   * queues count − 1, and zero restores the request area.
   */
  class MyHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      if (msg.arg1 == 0) {
        startRetrieveGetAuthRl.setClickable(true);
        startRegistryGetAuthTxt.setText(getText(R.string.request_auth_code));
      } else {
        startRegistryGetAuthTxt.setText(
            getResources().getString(R.string.request_auth_code_time, msg.arg1));
        // The same 900 ms step as on the registration screen: for arg1 = 2, the label shows 2,
        // then 1 after 900 ms, and the reset follows 900 ms later.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_COUNTDOWN, msg.arg1 - 1, 0),
            900);
      }
    }
  }
}
