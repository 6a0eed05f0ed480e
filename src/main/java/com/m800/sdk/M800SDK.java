package com.m800.sdk;

import com.m800.msme.api.M800Client;

/**
 * Entry point of the call SDK. The SDK core registers itself here when it is built; until then
 * getInstance() answers null.
 */
public abstract class M800SDK {

    private static M800SDK sInstance;

    protected M800SDK() {
        synchronized (M800SDK.class) {
            sInstance = this;
        }
    }

    public static synchronized M800SDK getInstance() {
        return sInstance;
    }

    public abstract IM800Management getManagement();

    /**
     * The realtime (call) client, started on demand; null when it cannot run.
     */
    public abstract M800Client getRealtimeClient();

    public abstract boolean hasUserSignedUp();

    public abstract String getUserPhoneNumberCountryCode();

    public abstract String getCarrier();

    public abstract String getDisplayName();
}
