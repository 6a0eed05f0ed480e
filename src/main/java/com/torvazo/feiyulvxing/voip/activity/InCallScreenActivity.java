package com.torvazo.feiyulvxing.voip.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.m800.msme.api.M800Call;
import com.m800.msme.api.M800Client;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.CallHelper;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * The screen of a call in progress: who is called and a hang-up button. Started with the call's
 * "callID", the number to show ("show_number") and the talk time allowed in seconds ("allow").
 */
public class InCallScreenActivity extends BaseActivity implements View.OnClickListener {

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    DBManager dbManager;

    private M800Call call;
    private String showNumber;
    private long allowed;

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
        ((TextView) findViewById(R.id.in_call_number)).setText(showNumber);
        findViewById(R.id.in_call_hang_up).setOnClickListener(this);
    }

    /**
     * Hangs up, keeps the call in the call log and leaves the screen.
     */
    @Override
    public void onClick(View v) {
        if (call != null) {
            call.hangup();
            CallHelper.logCall(call, showNumber, allowed);
        }
        finish();
    }
}
