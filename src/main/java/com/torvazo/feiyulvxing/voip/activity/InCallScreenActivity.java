package com.torvazo.feiyulvxing.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.m800.msme.api.M800Call;
import com.m800.msme.api.M800Client;
import com.m800.msme.api.M800OutgoingCall;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.task.UploadCallTask;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.CallHelper;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * The screen of a call: the number (the caller of an incoming call), the call's state, the talk
 * time left and a hang-up button. Started with the call's "callID", the number to show
 * ("show_number") and the talk time allowed in seconds ("allow"; none for an incoming call).
 * Once a second it shows the call again; the call ends on 挂断, when the allowed time is used up
 * or when the call is over, and it is then logged and the reports not yet sent go out.
 */
public class InCallScreenActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;

    private final Handler mHandler = new Handler();

    private M800Call call;
    private String showNumber;
    private long allowed;
    /**
     * When the screen opened: the talk time of a dialled call, logged and charged, counts from
     * here.
     */
    private long mStart;
    private TextView stateView;
    private TextView allowedView;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (call == null || call.callState() == M800Call.M800CallState.Terminated) {
                endCall();
            } else {
                showCall();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            endCall();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getInstance().getGraph().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.in_call_screen_layout);
        showNumber = getIntent().getStringExtra("show_number");
        allowed = getIntent().getLongExtra("allow", 0);
        M800SDK sdk = M800SDK.getInstance();
        M800Client client = sdk == null ? null : sdk.getRealtimeClient();
        if (client != null) {
            call = client.getCall(getIntent().getStringExtra("callID"));
        }
        if (showNumber == null && call != null) {
            showNumber = call.caller();
        }
        ((TextView) findViewById(R.id.in_call_number)).setText(showNumber);
        stateView = (TextView) findViewById(R.id.in_call_state);
        allowedView = (TextView) findViewById(R.id.in_call_allowed);
        findViewById(R.id.in_call_hang_up).setOnClickListener(this);
        mStart = SystemClock.elapsedRealtime();
        if (call != null) {
            showCall();
        }
        mHandler.postDelayed(mTick, 1000);
        if (allowed > 0) {
            mHandler.postDelayed(mTimeUp, allowed * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        endCall();
    }

    private void showCall() {
        stateView.setText(call.callState() == M800Call.M800CallState.Ringing ? R.string.in_call_ringing : R.string.in_call_calling);
        if (allowed > 0) {
            allowedView.setText(getString(R.string.in_call_allowed, allowed - talkSeconds()));
        }
    }

    /**
     * Whole seconds since a dialled call started, also once the call is over (ended by the other
     * side or the client); none for a call that rang in.
     */
    private long talkSeconds() {
        return call instanceof M800OutgoingCall ? (SystemClock.elapsedRealtime() - mStart) / 1000 : 0;
    }

    /**
     * Hangs up, keeps the call in the call log, sends the reports of the calls not yet reported
     * and leaves the screen.
     */
    private void endCall() {
        if (isFinishing()) {
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        if (call != null) {
            long talkSeconds = talkSeconds();
            call.hangup();
            CallHelper.logCall(call, showNumber, talkSeconds);
            new UploadCallTask().execute();
        }
        finish();
    }
}
