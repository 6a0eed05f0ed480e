package com.torvazo.feiyulvxing.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.display.AndroidDisplay;
import com.torvazo.feiyulvxing.display.Display;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: sets the layout, builds the Display that opens screens in its
 * fragment container, hands that Display to the controllers while the activity is in front, and
 * keeps the fragments that want this activity's results.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    private Display display;

    private boolean showNavigationBar;

    /**
     * Fragments registered for activity results and back presses, the latest last.
     */
    private final List<Fragment> callbacks = new ArrayList<>();

    public abstract int getLayout();

    /**
     * Whether the layout's R.id.id_toolbar becomes the action bar.
     */
    public boolean needToolsBar() {
        return false;
    }

    /**
     * Called before onCreate: the system navigation bar stays shown over this screen.
     */
    public void setShowNavigationBar() {
        showNavigationBar = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (showNavigationBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        setContentView(getLayout());
        if (needToolsBar()) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.id_toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar, true);
            }
        }
        display = new AndroidDisplay(this, R.id.fragment_container);
        if (savedInstanceState == null) {
            handleIntent(getIntent(), display);
        }
    }

    /**
     * Shows what the starting intent asks for; the base shows nothing.
     */
    protected void handleIntent(Intent intent, Display display) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMainController().setDisplay(display);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getMainController().setDisplay(null);
    }

    /**
     * The Display that opens this app's screens here; Context.getDisplay() is the device's.
     */
    public Display getAppDisplay() {
        return display;
    }

    public MainController getMainController() {
        return App.getInstance().getMainController();
    }

    /**
     * Makes the toolbar the action bar; with handleBackground it also takes the app's toolbar
     * colour.
     */
    public void setSupportActionBar(Toolbar toolbar, boolean handleBackground) {
        setSupportActionBar(toolbar);
        if (handleBackground) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.toolbar_background_orange)));
        }
    }

    public void addCallBack(Fragment fragment) {
        if (!callbacks.contains(fragment)) {
            callbacks.add(fragment);
        }
    }

    public void removeCallback(Fragment fragment) {
        callbacks.remove(fragment);
    }

    /**
     * The hashCode of the latest registered fragment of the class, or -1 without one.
     */
    public int findFragmentHashCode(Class fragmentClass) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).getClass() == fragmentClass) {
                return callbacks.get(i).hashCode();
            }
        }
        return -1;
    }

    /**
     * The registered fragment with that hashCode, or null.
     */
    public Fragment findTopFragmentCallback(int hashCode) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).hashCode() == hashCode) {
                return callbacks.get(i);
            }
        }
        return null;
    }
}
