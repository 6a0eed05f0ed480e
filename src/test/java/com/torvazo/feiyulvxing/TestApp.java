package com.torvazo.feiyulvxing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.ElvavoDatabaseHelper;
import com.facebook.soloader.SoLoader;
import com.torvazo.feiyulvxing.voip.CallLogManager;

import java.lang.reflect.Field;

import backend.BackendServer;
import imserver.IMServer;
import translation.TranslationServer;

/**
 * The app as this host runs it: pointed at the backend, translation and IM service stand-ins
 * before it starts (the settings api_base_url, exchange_base_url, translation_base_url and
 * m800_production_xmpp name their loopback ports; one of each serves the whole run; the IM
 * service takes the application the manifest meta-data name), with a new SDK database and call
 * log as a new install has, and with Fresco's native-library loader off, since the JVM host has
 * no native library folder for it.
 */
public class TestApp extends App {

    private static BackendServer server;
    private static TranslationServer translationServer;
    private static IMServer imServer;

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
        }
        return server;
    }

    private static synchronized TranslationServer translationServer() {
        if (translationServer == null) {
            translationServer = TranslationServer.start(0);
        }
        return translationServer;
    }

    public static synchronized IMServer imServer() {
        if (imServer == null) {
            try {
                App app = App.getInstance();
                Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                imServer = IMServer.start(0, metaData.getString("com.m800.application.key"),
                        metaData.getString("com.m800.application.identifier"), metaData.getString("com.m800.carrier.name"));
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return imServer;
    }

    @Override
    public void onCreate() {
        server().setTranslationNumber(getString(R.string.translation_service_number));
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_base_url", server().url())
                .putString("exchange_base_url", server().url())
                .putString("translation_base_url", translationServer().url())
                .putString("m800_production_xmpp", imServer().address())
                .commit();
        ElvavoDatabaseHelper.reopen(this);
        ElvavoDatabase.reset();
        forget(LocalBroadcastManager.class, "mInstance");
        forget(CallLogManager.class, "sInstance");
        SoLoader.setInTestMode();
        super.onCreate();
    }

    /**
     * Drops a singleton kept from an earlier test's app, which a new process would not have: the
     * local broadcast manager would deliver on that app (and start its activities there), the
     * call log would keep that app's calls.
     */
    private static void forget(Class<?> owner, String field) {
        try {
            Field instance = owner.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
