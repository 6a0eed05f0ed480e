/*
 * Shows the sign-up form: mobile number, verification code, password and invite code. It turns
 * user actions into events on the shared RxBus. The verification-code button sends a
 * GetCaptchaEvent and starts a countdown driven by a self-rescheduling Handler, which keeps the
 * button disabled until the count reaches zero. The register button validates its input and sends
 * a RegistryEvent. doNext() then sends a login event with the same mobile number and password. The
 * agreement link asks for a web fragment to be shown.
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
import com.torvazo.feiyulvxing.event.FragmentTransformEvent;
import com.torvazo.feiyulvxing.event.GetCaptchaEvent;
import com.torvazo.feiyulvxing.event.RegistryEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseStartPageFragment;
import com.torvazo.feiyulvxing.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RegistryFragment extends BaseStartPageFragment implements StartController.RegistryUi {

  @BindView(R.id.start_registry_mobile_edt) EditText startRegistryMobileEdt;
  @BindView(R.id.start_registry_get_auth_rl) RelativeLayout startRegistryGetAuthRl;
  @BindView(R.id.start_registry_auth_edt) EditText startRegistryAuthEdt;
  @BindView(R.id.start_registry_password_edt) EditText startRegistryPasswordEdt;
  @BindView(R.id.start_registry_invite_edt) EditText startRegistryInviteEdt;
  @BindView(R.id.start_registry_input_rl) RelativeLayout startRegistryInputRl;
  @BindView(R.id.start_registry_btn) TextView startRegistryBtn;
  @BindView(R.id.start_registry_link) TextView startRegistryLink;
  @BindView(R.id.start_registry_get_auth_txt) TextView startRegistryGetAuthTxt;

  @Inject RxBus rxBus;
  /**
   * Created in onCreate. It runs the countdown on the thread that created it, and onDetach stops
   * the countdown by removing its pending messages.
   */
  MyHandler myHandler;
  /**
   * This is the message "what" code. hasMessages and removeMessages in onDetach match pending
   * countdown messages by this value.
   */
  int HANDLER_COUNTDOWN = 0x00;
  /**
   * Copies of the mobile number and password, taken when a RegistryEvent is sent.
   */
  String mobile;
  String password;

  /**
   * The Handler is built here, before the view exists, so it is ready before any click can start a
   * countdown.
   */
  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    myHandler = new MyHandler();
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflating with a null parent means the root element's layout parameters from XML are not
    // applied against the container.
    View view = inflater.inflate(R.layout.start_registry_layout, null);
    // Injection must come before binding and before any click, because every click path sends
    // through the injected rxBus.
    App.getInstance().getGraph().inject(this);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override protected void initView() {
  }

  /**
   * Sends a login request with the current mobile and password field text, tagged with this
   * instance's hashCode, and shows a "logging in" toast.
   */
  @Override public void doNext() {
    DoLoginEvent doLoginEvent =
        new DoLoginEvent(startRegistryMobileEdt.getText().toString(),
            startRegistryPasswordEdt.getText().toString(), this.hashCode());
    rxBus.send(doLoginEvent);
    Toast.makeText(getActivity(), "正在登陆，请稍候...", Toast.LENGTH_SHORT).show();
  }

  @Override public void showErrorToast(String msg) {
    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * The id is passed through the arguments Bundle under PARAM_ID, so it survives the fragment
   * being recreated.
   */
  public static RegistryFragment newInstance(String id) {
    RegistryFragment fragment = new RegistryFragment();
    Bundle args = new Bundle();
    args.putString(PARAM_ID, id);
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick({
      R.id.start_registry_get_auth_rl, R.id.start_registry_btn, R.id.start_registry_link
  }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.start_registry_get_auth_rl:
        // A request for a code is sent only for a number that passes the phone check. Otherwise
        // only a toast is shown, and the button stays clickable.
        if (Utils.checkPhoneNumber(startRegistryMobileEdt.getText().toString())) {
          GetCaptchaEvent getCaptchaEvent =
              new GetCaptchaEvent(startRegistryMobileEdt.getText().toString(), this.hashCode());
          rxBus.send(getCaptchaEvent);
          // Starts the countdown at 100. Each tick shows the number and schedules the next one 900
          // ms later, so the count reaches 0 about 100 × 900 ms = 90 s after the click.
          myHandler.sendMessage(myHandler.obtainMessage(HANDLER_COUNTDOWN, 100, 0));
          // The button stays unclickable until the handler receives arg1 == 0, which blocks
          // duplicate code requests during the countdown.
          startRegistryGetAuthRl.setClickable(false);
          MobclickAgent.onEvent(mContext, "70");
        } else {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_mobile),
              Toast.LENGTH_SHORT).show();
        }
        break;
      case R.id.start_registry_btn:
        // The checks run in the order mobile, password, verification code. Only the first failure
        // is reported, and nothing is sent unless all three pass. The invite code is not
        // validated.
        if (!Utils.checkPhoneNumber(startRegistryMobileEdt.getText().toString())) {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_mobile),
              Toast.LENGTH_SHORT).show();
        } else if (!Utils.checkPassword(startRegistryPasswordEdt.getText().toString())) {
          Toast.makeText(getActivity(), getText(R.string.login_error_wrong_pass), Toast.LENGTH_SHORT)
              .show();
        } else if (!Utils.checkAuth(startRegistryAuthEdt.getText().toString())) {
          Toast.makeText(getActivity(), R.string.login_error_auth_error, Toast.LENGTH_SHORT).show();
        } else {
          RegistryEvent registryEvent =
              new RegistryEvent(startRegistryMobileEdt.getText().toString(),
                  startRegistryPasswordEdt.getText().toString(),
                  startRegistryAuthEdt.getText().toString(),
                  startRegistryInviteEdt.getText().toString(), this.hashCode());
          rxBus.send(registryEvent);
          // These values are recorded only after the event has been sent, and only on the success
          // branch.
          mobile = startRegistryMobileEdt.getText().toString();
          password = startRegistryPasswordEdt.getText().toString();
          MobclickAgent.onEvent(mContext, "71");
        }
        break;
      case R.id.start_registry_link:
        Map<String, String> param = new HashMap<>();
        // The agreement page is opened indirectly: a FragmentTransformEvent carrying the URL is
        // posted, and whoever handles it shows WebFragment.
        param.put(URL, Constants.H5_URL_HEAD + "h5.app.example/html/agreement.html");
        rxBus.send(new FragmentTransformEvent("web", WebFragment.class, param));
        MobclickAgent.onEvent(mContext, "72");
        break;
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    // Pending countdown messages are removed so that no tick runs after detach, when the handler
    // would otherwise touch views and resources of a detached fragment.
    if (myHandler.hasMessages(HANDLER_COUNTDOWN)) {
      myHandler.removeMessages(HANDLER_COUNTDOWN);
    }
  }

  @Override protected void configToolbar() {
    setToolbarBackgroundColor(R.color.toolbar_background_white);
    setToolbarTitle(R.string.start_registry);
    setLeftImage(R.drawable.toolbar_back);
  }

  /**
   * Counts down by re-posting itself. Each message carries the remaining seconds in arg1, and the
   * chain ends when arg1 reaches 0.
   */
  class MyHandler extends Handler {
    @Override public void handleMessage(Message msg) {
      // At zero, the button becomes clickable again and the label returns to the plain
      // request-code text.
      if (msg.arg1 == 0) {
        startRegistryGetAuthRl.setClickable(true);
        startRegistryGetAuthTxt.setText(getText(R.string.request_auth_code));
      } else {
        startRegistryGetAuthTxt.setText(
            getResources().getString(R.string.request_auth_code_time, msg.arg1));
        // Queues the next tick with arg1 reduced by one. For example, arg1 = 3 shows 3, then 2
        // after 900 ms, then 1, then 0 resets the button.
        myHandler.sendMessageDelayed(myHandler.obtainMessage(HANDLER_COUNTDOWN, msg.arg1 - 1, 0),
            900);
      }
    }
  }
}
