/*
 * Builds a phone number from key presses and hands it to the dial flow through the event bus. The
 * keys share one listener that appends its own label to the number text. onClick edits or submits
 * that text. Submitting sends a DialEvent and opens a progress dialog, which isDialogShow and
 * dismissDialog report and close through the VoipDialpadUi methods.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseVoipFragment;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * The dial pad: keys 0-9, * and # type into the number, delete takes the last character off, and
 * call dials the number.
 */
public class VoipDialpadFragment extends BaseVoipFragment implements VoipController.VoipDialpadUi {

    @BindView(R.id.voip_dialpad_number_txt)
    TextView voipDialpadNumberTxt;
    @BindView(R.id.voip_dialpad_keys)
    LinearLayout voipDialpadKeys;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;
    @Inject
    DBManager dbManager;

    public static VoipDialpadFragment newInstance(String id) {
        VoipDialpadFragment fragment = new VoipDialpadFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "VoipDialpadFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voip_dialpad_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each key of the block (one row of keys a child) types its own text.
     */
    @Override
    protected void initView() {
        // One listener serves every key. It reads the label of whichever view was tapped, so each
        // key must be a TextView, and a Button qualifies. Its text is exactly what gets appended.
        View.OnClickListener keyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voipDialpadNumberTxt.append(((TextView) v).getText());
            }
        };
        // Assumes two levels: every child of the block is a ViewGroup row, and every child of a
        // row is a key. A child of the block that is not a ViewGroup throws ClassCastException in
        // the cast below.
        for (int i = 0; i < voipDialpadKeys.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) voipDialpadKeys.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                row.getChildAt(j).setOnClickListener(keyListener);
            }
        }
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setToolbarTitle(R.string.voip_dialpad_title);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @OnClick({R.id.voip_dialpad_delete_btn, R.id.voip_dialpad_call_btn})
    public void onClick(View view) {
        // Read once before the switch, so both branches act on the text as shown at the tap.
        String number = voipDialpadNumberTxt.getText().toString();
        switch (view.getId()) {
            case R.id.voip_dialpad_delete_btn:
                // The guard keeps substring from running on an empty number. For example, "1380"
                // becomes "138".
                if (number.length() > 0) {
                    voipDialpadNumberTxt.setText(number.substring(0, number.length() - 1));
                }
                break;
            case R.id.voip_dialpad_call_btn:
                // An empty number only shows a toast; nothing is sent and no dialog opens.
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(getActivity(), R.string.voip_dialpad_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // The number fills both of the first two arguments. The saved access_token
                    // goes with it, or an empty string if none is stored, along with this
                    // fragment's hashCode.
                    rxBus.send(new DialEvent(number, number, sharedPreferences.getString("access_token", ""), this.hashCode()));
                    // Shown right after sending; isDialogShow below then reports it through
                    // isProgressDialogShown.
                    showProgressDialog(null, getString(R.string.voip_dialing), true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doNext() {
    }

    @Override
    public boolean isDialogShow() {
        return isProgressDialogShown();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }
}
