/*
 * Hosts the home screen. On create it injects itself from the app graph, restarts the main
 * controller and wires the four bottom tabs to the Display that swaps the pages. While it is
 * resumed it is attached to MainController as its UI, and when it is destroyed it suspends the
 * controllers. selectTab keeps exactly one tab marked so the tab bar matches the shown page.
 */
package com.torvazo.feiyulvxing.activities;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.R;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.display.Display;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * The home: four pages (home, emergency numbers, discovery, me) switched by the tabs at the
 * bottom.
 */
public class MainActivity extends BaseActivity implements MainController.MainControllerUi, View.OnClickListener {

    @Inject
    RxBus rxBus;
    @Inject
    DBManager dbManager;
    @Inject
    PackageManager packageManager;
    @Inject
    SharedPreferences sharedPreferences;

    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so the fields are already set when BaseActivity.onCreate
        // runs handleIntent and shows the first page.
        App.getInstance().getGraph().inject(this);
        // Started again when the home opens after it was closed in this process.
        getMainController().init();
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, because BaseActivity.onCreate is where the layout is
        // set.
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_main_page), (TextView) findViewById(R.id.tab_emergency),
                (TextView) findViewById(R.id.tab_discovery), (TextView) findViewById(R.id.tab_about_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Marks the home tab even after a restore; BaseActivity only re-shows the page when there
        // is no saved state.
        selectTab(R.id.tab_main_page);
    }

    @Override
    protected void handleIntent(Intent intent, Display display) {
        super.handleIntent(intent, display);
        // Runs only on a fresh start, because BaseActivity skips handleIntent when
        // savedInstanceState is not null.
        display.showMainPageFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attached after super.onResume, which has already handed this activity's Display to the
        // controller.
        getMainController().attachUi(this);
    }

    @Override
    protected void onPause() {
        // Detached before super.onPause, which clears the controller's Display, so the controller
        // never holds this UI without a Display.
        getMainController().detachUi(this);
        super.onPause();
    }

    /**
     * The home closes: the controllers stop, which saves the hang-up reports not yet sent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMainController().suspend();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_main_page:
                getAppDisplay().showMainPageFragment();
                break;
            case R.id.tab_emergency:
                getAppDisplay().showEmergencyFragment();
                break;
            case R.id.tab_discovery:
                getAppDisplay().showDiscoveryFragment();
                break;
            case R.id.tab_about_me:
                getAppDisplay().showAboutMeFragment();
                break;
            default:
                // An unknown id leaves the tab selection as it was.
                return;
        }
        selectTab(view.getId());
    }

    /**
     * Back from another page goes to the home page first.
     */
    @Override
    public void onBackPressed() {
        // Example: with no back stack and the discovery tab selected, Back shows the home page and
        // selects its tab; pressed again on the home tab, it falls through to the default
        // behaviour.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !tabs[0].isSelected()) {
            getAppDisplay().showMainPageFragment();
            selectTab(R.id.tab_main_page);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A tab is selected only when its id equals id, so an id matching no tab clears all four.
     */
    private void selectTab(int id) {
        for (TextView tab : tabs) {
            tab.setSelected(tab.getId() == id);
        }
    }

    /**
     * The controller's callbacks are ignored; this screen acts only through the Display.
     */
    @Override
    public void setCallbacks(MainController.MainControllerUiCallback callbacks) {
    }

    @Override
    public boolean isModal() {
        // Not modal.
        return false;
    }
}
