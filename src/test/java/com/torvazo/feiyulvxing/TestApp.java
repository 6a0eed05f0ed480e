package com.torvazo.feiyulvxing;

import android.preference.PreferenceManager;

import com.facebook.soloader.SoLoader;

import backend.BackendServer;
import translation.TranslationServer;

/**
 * The app as this host runs it: pointed at the backend and translation stand-ins before it starts
 * (the settings api_base_url, exchange_base_url and translation_base_url name their loopback
 * ports; one of each serves the whole run), and with Fresco's native-library loader off, since
 * the JVM host has no native library folder for it.
 */
public class TestApp extends App {

    private static BackendServer server;
    private static TranslationServer translationServer;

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

    @Override
    public void onCreate() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("api_base_url", server().url())
                .putString("exchange_base_url", server().url())
                .putString("translation_base_url", translationServer().url())
                .commit();
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
