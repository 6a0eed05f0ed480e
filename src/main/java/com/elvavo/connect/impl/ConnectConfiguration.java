/*
 * Holds the settings a connection is built from: the Android context it was created with, the
 * application and developer values passed in as groups, and on/off switches. Setters store values
 * as given and getters return them unchanged; nothing is checked. ElvavoConnectImpl reads the
 * identifier, key, capabilities, expiration and signature into each stream header, and the
 * reconnect switch after a lost connection.
 */
package com.elvavo.connect.impl;

import android.content.Context;

/**
 * How the SDK connects: the application and developer it connects as, and its behaviour.
 */
public class ConnectConfiguration {

    private final Context context;
    /**
     * Null until setApplicationInfo runs; a later call replaces all three, and passing null clears
     * a value. Set them before connecting, since each stream header reads them.
     */
    private String applicationVersion, applicationIdentifier, applicationKey;
    private String developerKey, capabilities, expiration, carrier, capabilitiesSignature;
    /**
     * All false until set. Only autoConnect and reconnectEnabled have getters here, and a new
     * sign-in after a lost connection is scheduled only while reconnectEnabled is true.
     */
    private boolean debugEnabled, autoConnect, keepAliveEnabled, pushEnabled, reconnectEnabled;

    public ConnectConfiguration(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setApplicationInfo(String version, String identifier, String key) {
        applicationVersion = version;
        applicationIdentifier = identifier;
        applicationKey = key;
    }

    public void setDeveloperInfo(String developerKey, String capabilities, String expiration, String carrier, String capabilitiesSignature) {
        this.developerKey = developerKey;
        this.capabilities = capabilities;
        this.expiration = expiration;
        this.carrier = carrier;
        this.capabilitiesSignature = capabilitiesSignature;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    public String getApplicationKey() {
        return applicationKey;
    }

    public String getDeveloperKey() {
        return developerKey;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCapabilitiesSignature() {
        return capabilitiesSignature;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    /**
     * Connect once signed up, and when built with a stored account.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setKeepAliveEnabled(boolean keepAliveEnabled) {
        this.keepAliveEnabled = keepAliveEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    /**
     * Connect again when the connection drops.
     */
    public void setReconnectEnabled(boolean reconnectEnabled) {
        this.reconnectEnabled = reconnectEnabled;
    }

    public boolean isReconnectEnabled() {
        return reconnectEnabled;
    }
}
