package com.torvazo.feiyulvxing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.dagger.DGraph;
import com.torvazo.feiyulvxing.dagger.DaggerDGraph;
import com.torvazo.feiyulvxing.dagger.SystemServicesModule;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * Builds the object graph and starts the controllers when the process starts.
 */
public class App extends Application {

    private static App instance;

    private DGraph graph;

    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    MainController mainController;
    @Inject
    RxBus rxBus;
    @Inject
    Gson gson;

    /**
     * Activities of this app between onStart and onStop.
     */
    private int startedActivities;

    public static App getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        getGraph().inject(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        mainController.init();
    }

    /**
     * Built on first use: the controllers it builds inject themselves from it, and a receiver
     * that the system makes before onCreate may already ask for it.
     */
    public synchronized DGraph getGraph() {
        if (graph == null) {
            graph = DaggerDGraph.builder().systemServicesModule(new SystemServicesModule(this)).build();
        }
        return graph;
    }

    public MainController getMainController() {
        return mainController;
    }

    /**
     * Whether the call service's account is connected; false while the SDK is not running.
     */
    public boolean isConnectedToM800() {
        M800SDK sdk = M800SDK.getInstance();
        return sdk != null && sdk.getManagement().isConnected();
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
