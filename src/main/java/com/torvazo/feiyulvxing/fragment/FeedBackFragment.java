/*
 * Collects a feedback text and posts it on the event bus with the stored access token, and the
 * reply comes back through the FeedBackUi callbacks. onCreateView inflates the layout, injects the
 * bus and preferences, then binds the views, so rxBus and the bound fields are set before any
 * click can arrive. On success doNext thanks the user, hides the keyboard and closes the screen.
 * On failure showError enables the button again so the user can retry.
 */
package com.torvazo.feiyulvxing.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.event.SendFeedBackEvent;
import com.torvazo.feiyulvxing.fragment.base.BaseMainFragment;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * Sends the user's comment; the screen closes once it has gone through.
 */
public class FeedBackFragment extends BaseMainFragment implements MainController.FeedBackUi {

    @BindView(R.id.feedback_content_edt)
    EditText feedbackContentEdt;
    @BindView(R.id.feedback_commit_btn)
    TextView feedbackCommitBtn;

    @Inject
    RxBus rxBus;
    @Inject
    SharedPreferences sharedPreferences;

    public static FeedBackFragment newInstance(String id) {
        FeedBackFragment fragment = new FeedBackFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "FeedBackFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feed_back_layout, null);
        // Injection has to come before binding and before any click, because onClick reads both
        // rxBus and sharedPreferences.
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
        setToolbarTitle(R.string.about_me_feedback);
        setLeftImage(R.drawable.toolbar_back_orange);
    }

    /**
     * The button stays off until the answer comes, so one comment is sent once.
     */
    @OnClick(R.id.feedback_commit_btn)
    public void onClick(View view) {
        // The text is trimmed first, so input of only spaces or newlines counts as empty. In that
        // case only a toast is shown and nothing is sent.
        String text = feedbackContentEdt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        feedbackCommitBtn.setEnabled(false);
        // The token falls back to an empty string when none is stored. The event also carries this
        // fragment's hashCode.
        rxBus.send(new SendFeedBackEvent(sharedPreferences.getString("access_token", ""), text, this.hashCode()));
    }

    @Override
    public void doNext() {
        Toast.makeText(getActivity(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
        hideKeybroad();
        getDisplay().closeCurrentFragment();
    }

    @Override
    public void showError(String error) {
        feedbackCommitBtn.setEnabled(true);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }
}
