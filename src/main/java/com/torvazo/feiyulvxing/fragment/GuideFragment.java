/*
 * Shows the guide layout and ends the hosting activity when the start button is pressed.
 * onCreateView inflates the view, injects the fragment and attaches the click binding. No fields
 * are bound here, only the onClick method.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.fragment.base.BaseTravelSafeFragment;

/**
 * Shown once after installation: what the app offers, and a button that closes the guide.
 */
public class GuideFragment extends BaseTravelSafeFragment {

    public static GuideFragment newInstance(String id) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "GuideFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.guide_start_btn)
    public void onClick(View view) {
        // This finishes the whole activity through the display rather than closing just this
        // fragment.
        getDisplay().finishActivity();
    }
}
