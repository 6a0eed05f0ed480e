/*
 * Shows the interpreter line's price and remaining time and places a call to it, all through
 * events on the bus that are answered via TranslationManualUi. Each onResume sends two requests
 * with the stored token, one for the rate and one for the remaining time on the service number, so
 * the figures refresh whenever the screen returns. A click sends a dial event and shows a progress
 * dialog. The controller can check that dialog with isDialogShown and close it with dismissDialog.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.event.DialEvent;
import com.torvazo.feiyulvxing.event.GetTranslationRateEvent;
import com.torvazo.feiyulvxing.event.GetTranslationRemainEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseTranslationFragment;
import com.torvazo.feiyulvxing.model.TranslationRateModel;
import com.torvazo.feiyulvxing.model.TranslationRemainModel;
import com.torvazo.feiyulvxing.utils.Utils;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * Manual translation: an interpreter on the phone. Shows the price per minute and the minutes
 * left for the interpreter line, and calls it.
 */
public class TranslationManualFragment extends BaseTranslationFragment implements TranslationController.TranslationManualUi {

    @BindView(R.id.translation_manual_rate_txt)
    TextView translationManualRateTxt;
    @BindView(R.id.translation_manual_remain_txt)
    TextView translationManualRemainTxt;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Gson gson;

    public static TranslationManualFragment newInstance(String id) {
        TranslationManualFragment fragment = new TranslationManualFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "TranslationManualFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.translation_manual_layout, null);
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
        setToolbarTitle(R.string.discovery_translation_manual);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    @Override
    public void onResume() {
        super.onResume();
        String token = sharedPreferences.getString("access_token", "");
        rxBus.send(new GetTranslationRateEvent(token, this.hashCode()));
        // The service number comes from the same string resource the call button dials, so the
        // remaining time and the call refer to the same line.
        rxBus.send(new GetTranslationRemainEvent(token, getString(R.string.translation_service_number), this.hashCode()));
    }

    @OnClick(R.id.translation_manual_call_btn)
    public void onClick(View view) {
        // The first argument is the screen's title string. The call goes to
        // translation_service_number with the current token.
        rxBus.send(new DialEvent(getString(R.string.discovery_translation_manual), getString(R.string.translation_service_number),
                sharedPreferences.getString("access_token", ""), this.hashCode()));
        showProgressDialog(null, getString(R.string.voip_dialing), true);
    }

    @Override
    public void onGetTranslationRate(TranslationRateModel model) {
        if (model.getData() != null) {
            // A reply without data leaves the previous text in place. The price is formatted by
            // Utils.formatPrice before it fills the string template.
            translationManualRateTxt.setText(getString(R.string.translation_manual_rate, Utils.formatPrice(model.getData().getPriceMinutes())));
        }
    }

    /**
     * allowed is the talk time left on the line, in seconds.
     */
    @Override
    public void onGetTranslationRemain(TranslationRemainModel model) {
        if (model.getData() != null) {
            // Integer division rounds down to whole minutes: 150 gives 2, and anything under 60
            // shows 0.
            translationManualRemainTxt.setText(getString(R.string.translation_manual_remain, model.getData().getAllowed() / 60));
        }
    }

    @Override
    public boolean isDialogShown() {
        // This reports the base class's progress-dialog state, which is the dialog opened in
        // onClick.
        return isProgressDialogShown();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showErrorToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setCallbacks(TranslationController.TranslationUiCallback callbacks) {
    }
}
