package com.torvazo.feiyulvxing;

import android.preference.PreferenceManager;

import com.facebook.soloader.SoLoader;

import backend.BackendServer;

/**
 * The app as this host runs it: pointed at the backend stand-in before it starts (the settings
 * api_base_url and exchange_base_url name the stand-in's loopback port; one stand-in serves the
 * whole run), and with Fresco's native-library loader off, since the JVM host has no native
 * library folder for it.
 */
public class TestApp extends App {

    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            server = BackendServer.start();
        }
        return server;
    }

    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_base_url", server().url())
                .putString("exchange_base_url", server().url())
                .commit();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
