/*
 * initView runs from onViewCreated, after the bound webView is set. It configures the view before
 * loading, so the first page already has JavaScript and the title callback. onDestroyView destroys
 * the WebView before the base teardown.
 */
package com.torvazo.feiyulvxing.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.fragment.base.BaseTravelSafeFragment;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * Shows the page at the URL given under URL ("target_url"); links open in the same view, the
 * page's title is the toolbar's, and the toolbar's back arrow goes back in the page history first.
 */
public class WebFragment extends BaseTravelSafeFragment {

    @BindView(R.id.web_view)
    WebView webView;

    @Inject
    RxBus rxBus;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setFragmentName() {
        return "WebFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_layout, null);
        App.getInstance().getGraph().inject(this);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected void initView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view handle navigation itself instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setToolbarTitle(title);
            }
        });
        // With no arguments, or no URL in them, the view stays blank rather than throwing.
        String url = getArguments() == null ? null : getArguments().getString(URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void configToolbar() {
        setToolbarBackgroundColor(R.color.toolbar_background_orange);
        setLeftImage(R.drawable.toolbar_back_orange, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canGoBack is true only when there is an earlier page in this view's history.
                // Otherwise the press goes to the activity's back handling.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super, while the field still refers to the bound view.
        webView.destroy();
        super.onDestroyView();
    }
}
