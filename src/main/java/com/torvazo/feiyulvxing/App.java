package com.torvazo.feiyulvxing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.elvavo.database.ElvavoDatabaseHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.m800.sdk.M800SDK;
import com.m800.sdk.M800SDKConfiguration;
import com.m800.sdk.common.SdkConfigurationImpl;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.dagger.DGraph;
import com.torvazo.feiyulvxing.dagger.DaggerDGraph;
import com.torvazo.feiyulvxing.dagger.SystemServicesModule;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.AppM800Service;
import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * Builds the object graph and starts the controllers when the process starts; sets up the call
 * SDK (its database, its configuration, its service) and tells it when the app goes to the
 * background and comes back.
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
        ElvavoDatabaseHelper.open(this);
        M800SDK.setConfiguration(sdkConfiguration());
        getGraph().inject(this);
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        mainController.init();
        startService(new Intent(this, AppM800Service.class));
    }

    /**
     * The call SDK's configuration: this app's values of the manifest meta-data the SDK reads
     * (com.m800.*), and the capabilities signature, which has none, from the settings.
     */
    M800SDKConfiguration sdkConfiguration() {
        SdkConfigurationImpl configuration = new SdkConfigurationImpl();
        configuration.setAppliationContext(this);
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            configuration.setApplicationKey(metaData.getString("com.m800.application.key"));
            configuration.setApplicationIdentifier(metaData.getString("com.m800.application.identifier"));
            configuration.setApplicationVersion(metaData.getString("com.m800.application.version"));
            configuration.setDeveloperKey(metaData.getString("com.m800.developer.key"));
            configuration.setCapabilities(metaData.getString("com.m800.capabilities"));
            configuration.setCarrier(metaData.getString("com.m800.carrier.name"));
            configuration.setExpiration(String.valueOf(metaData.get("com.m800.expiration")));
        } catch (PackageManager.NameNotFoundException e) {
            TSLog.e("App", "no meta-data " + e);
        }
        configuration.setCapabilitiesSignature(getString(R.string.m800_capabilities_signature));
        return configuration;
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
            if (startedActivities++ == 0) {
                M800SDK.getInstance().getLifeCycleManager().applicationWillEnterForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                M800SDK.getInstance().getLifeCycleManager().applicationDidEnterBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
