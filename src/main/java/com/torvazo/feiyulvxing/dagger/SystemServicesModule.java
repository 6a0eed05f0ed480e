/*
 * Dagger module that builds the objects the graph injects: preferences, event bus, JSON parser,
 * background executor, the five controllers, database helpers and system services. Every
 * Context-based value comes from the one Application passed in. Methods marked @Singleton are
 * built once per scoped component, while provideContext and provideCalls are called again for each
 * injection.
 */
package com.torvazo.feiyulvxing.dagger;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.controllers.MainController;
import com.torvazo.feiyulvxing.controllers.SettingsController;
import com.torvazo.feiyulvxing.controllers.StartController;
import com.torvazo.feiyulvxing.controllers.TranslationController;
import com.torvazo.feiyulvxing.controllers.VoipController;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.zy.lib.event.RxBus;
import com.zy.lib.utils.BackgroundExecutor;
import com.zy.lib.utils.TravelSafeBackgroundExecutor;

import java.util.concurrent.Executors;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Provides the app's shared objects from the Application. The controllers and DBManager inject
 * their own fields in their constructors.
 */
@Module
public class SystemServicesModule {

    /**
     * Held for the module's whole life; every Context-dependent provider below reads from it.
     */
    private final Application application;

    public SystemServicesModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences() {
        // The default preferences file of the application's package, shared by everything that
        // injects SharedPreferences.
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    MainController providerMainController() {
        return new MainController();
    }

    @Provides
    @Singleton
    RxBus providerRxBus() {
        return new RxBus();
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    BackgroundExecutor provideMultiThreadExecutor() {
        // A cached pool creates threads as needed and reuses idle ones, so concurrent network
        // runnables do not wait on each other. Callers see it only through the BackgroundExecutor
        // wrapper.
        return new TravelSafeBackgroundExecutor(Executors.newCachedThreadPool());
    }

    @Provides
    @Singleton
    StartController providerStartController() {
        return new StartController();
    }

    @Provides
    @Singleton
    SettingsController providerSettingsController() {
        return new SettingsController();
    }

    @Provides
    @Singleton
    TranslationController providerTranslationController() {
        return new TranslationController();
    }

    @Provides
    @Singleton
    VoipController providerVoipController() {
        return new VoipController();
    }

    /**
     * Unscoped, but it returns the same Application every time, so each injected Context is the
     * application context.
     */
    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    DBManager provideDBManager() {
        return new DBManager();
    }

    @Provides
    @Singleton
    AlarmManager provideAlarmManager() {
        // getSystemService returns Object, hence the cast.
        return (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Unscoped, so each injection point gets its own new DBCallLog.
     */
    @Provides
    DBCallLog provideCalls() {
        return new DBCallLog();
    }

    @Provides
    @Singleton
    PackageManager providePackageManager() {
        return application.getPackageManager();
    }
}
