/*
 * A base fragment that connects an optional toolbar in its layout to the host activity's action
 * bar. It reports the page's start and end to MobclickAgent around onResume and onPause. It also
 * offers helpers that fill the toolbar's title, right text, left and right images and search
 * field. Subclasses give the page name by overriding setFragmentName, which onCreate reads once.
 * They adjust the toolbar in configToolbar, which runs only when the layout holds an id_toolbar
 * view. The host activity is cast to BaseActivity for the action bar and display calls, so the
 * fragment must sit in a BaseActivity. The fragment also tracks at most one progress dialog and
 * can hide the soft keyboard.
 */
package com.torvazo.feiyulvxing.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.activities.BaseActivity;
import com.torvazo.feiyulvxing.display.Display;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseTravelSafeFragment extends Fragment {
    /**
     * onCreate overwrites this value with setFragmentName(), whose default returns an empty
     * string, so this initial value does not survive onCreate.
     */
    protected String mPageName = "AnalyticsHome"; // don't set null
    protected static String PARAM_ID = "param_id";
    protected static String URL = "target_url";
    private Toolbar mToolbar;
    /**
     * Set to the host activity in onCreate; before that it is null.
     */
    protected Context mContext;
    /**
     * The one dialog this fragment tracks; null when none has been shown or after
     * dismissProgressDialog.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the name is fixed before onResume first passes it to
        // MobclickAgent.
        mPageName = setFragmentName();
        mContext = getActivity();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is optional; layouts without id_toolbar leave mToolbar null, and the toolbar
        // helpers that check mToolbar then do nothing.
        mToolbar =  (Toolbar) view.findViewById(R.id.id_toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ((BaseActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Runs after the toolbar is the action bar, so overrides can call
            // setToolbarBackgroundColor, which goes through getSupportActionBar.
            configToolbar();
        }
    }

    protected String setFragmentName(){return "";}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause using the same mPageName, so each resume/pause cycle
        // reports one matching page session.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    protected void configToolbar() {
    }

    protected void setSupportActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar, true);
    }

    protected final void setSupportActionBar(Toolbar toolbar, boolean handleBackground) {
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar, handleBackground);
    }
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * backgroundColor is a color resource id, not a color value. Passing
     * R.color.toolbar_background_orange turns the title and right text white, and
     * toolbar_background_white turns them black. Any other id leaves the text colors as they were
     * but still sets the background.
     */
    protected void setToolbarBackgroundColor(int backgroundColor) {
        if (mToolbar != null) {
            if (R.color.toolbar_background_orange == backgroundColor) {
                ((TextView)mToolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.white));
                ((TextView)mToolbar.findViewById(R.id.toolbar_right_tv)).setTextColor(getResources().getColor(R.color.white));
            } else if (R.color.toolbar_background_white == backgroundColor) {
                ((TextView)mToolbar.findViewById(R.id.toolbar_title)).setTextColor(getResources().getColor(R.color.black));
                ((TextView)mToolbar.findViewById(R.id.toolbar_right_tv)).setTextColor(getResources().getColor(R.color.black));
            }
            ((BaseActivity)getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(backgroundColor)));
        }
    }

    protected void setToolbarTitle(String title) {
        if (mToolbar != null) {
            TextView textView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }
    }

    protected void setToolbarTitle(int resId) {
        if (mToolbar != null) {
            TextView textView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            textView.setText(resId);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null listener keeps whatever click listener the view already had; only a non-null one
     * replaces it.
     */
    protected void setRightText(String text, View.OnClickListener listener) {
        if (mToolbar != null) {
            TextView textView = (TextView) mToolbar.findViewById(R.id.toolbar_right_tv);
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            if (listener != null) textView.setOnClickListener(listener);
        }
    }

    protected void setRightText(int resId, View.OnClickListener listener) {
        if (mToolbar != null) {
            TextView textView = (TextView) mToolbar.findViewById(R.id.toolbar_right_tv);
            textView.setVisibility(View.VISIBLE);
            textView.setText(resId);
            if (listener != null) textView.setOnClickListener(listener);
        }
    }

    /**
     * A resId of 0 hides the image instead of setting it. A listener is still attached, and a null
     * listener makes a click act as the back button.
     */
    protected void setLeftImage(int resId, View.OnClickListener listener) {
        if (mToolbar != null) {
            ImageView imageView = (ImageView) mToolbar.findViewById(R.id.toolbar_left_img);
            imageView.setVisibility(View.VISIBLE);
            // if resid==0 set left image gone
            if (resId != 0) imageView.setImageResource(resId);
            else imageView.setVisibility(View.GONE);
            if (listener != null) imageView.setOnClickListener(listener);
            else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * Same as the two-argument form, except a click always acts as the back button.
     */
    protected void setLeftImage(int resId) {
        if (mToolbar != null) {
            ImageView imageView = (ImageView) mToolbar.findViewById(R.id.toolbar_left_img);
            imageView.setVisibility(View.VISIBLE);
            // if resid==0 set left image gone
            if (resId != 0) imageView.setImageResource(resId);
            else imageView.setVisibility(View.GONE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

        }
    }

    /**
     * Mirrors setLeftImage for the right image: 0 hides it, and a null listener makes a click call
     * onBackPressed.
     */
    protected void setRgihtImage(int resId, View.OnClickListener listener) {
        if (mToolbar != null) {
            ImageView imageView = (ImageView) mToolbar.findViewById(R.id.toolbar_right_img);
            imageView.setVisibility(View.VISIBLE);
            // if resid==0 set right image gone
            if (resId != 0) imageView.setImageResource(resId);
            else imageView.setVisibility(View.GONE);
            if (listener != null) imageView.setOnClickListener(listener);
            else {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
    }

    protected void showSearchBar(TextWatcher textWatcher) {
        if (mToolbar != null) {
            EditText editText = (EditText) mToolbar.findViewById(R.id.toolbar_search);
            editText.setVisibility(View.VISIBLE);
            // addTextChangedListener adds rather than replaces, so each call registers one more
            // watcher and all of them receive every text change.
            editText.addTextChangedListener(textWatcher);
        }
    }

    /**
     * hintResId is a string resource, while color is a color value passed straight to
     * setHintTextColor, unlike the resource id taken by setToolbarBackgroundColor.
     */
    protected void setSearchHintAndColor(int hintResId, int color) {
        EditText searchView = (EditText) mToolbar.findViewById(R.id.toolbar_search);
        searchView.setHint(hintResId);
        searchView.setHintTextColor(color);
    }

    protected void hideKeybroad() {
        if (isShowKeybroad()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Uses the decor view's window token, so no particular focused view is needed to
                // close the keyboard.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns InputMethodManager.isActive(), which hideKeybroad uses as its guard before hiding.
     */
    protected boolean isShowKeybroad() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    protected void showProgressDialog(String title, String message, boolean cancelable) {
        if (getActivity() != null) {
            // Only the most recent dialog is tracked, so one still shown is dismissed first. If
            // the fragment is detached, nothing is shown and the field is left as it was.
            dismissProgressDialog();
            progressDialog = ProgressDialog.show(getActivity(), title, message);
            // Applied after the dialog is shown, because ProgressDialog.show creates and displays
            // it in one call.
            progressDialog.setCancelable(cancelable);
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes repeated calls harmless and makes isProgressDialogShown
            // return false.
            progressDialog = null;
        }
    }

    protected boolean isProgressDialogShown() {
        // A dialog the user cancelled stays in the field but is no longer showing, so this returns
        // false for it.
        return progressDialog != null && progressDialog.isShowing();
    }

    protected Display getDisplay() {
        return ((BaseActivity)getActivity()).getAppDisplay();
    }

}
