package com.m800.sdk.common;

import android.content.Context;
import android.preference.PreferenceManager;

import com.m800.sdk.M800SDK;

/**
 * The IM service the SDK signs up and connects to, as the manifest meta-data
 * com.m800.signup.server chooses it. Each one's XMPP and HTTP addresses ("host:port") are the
 * settings m800_&lt;name&gt;_xmpp and m800_&lt;name&gt;_http: string resources, which the default
 * shared preferences of the same names override.
 */
public enum SDKManagementServer {
    Production("production"),
    Testbed("testbed"),
    Development("development");

    private final String name;

    SDKManagementServer(String name) {
        this.name = name;
    }

    private String[] address(String kind) {
        Context context = M800SDK.getConfiguration().getApplicationContext();
        String key = "m800_" + name + "_" + kind;
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, context.getString(id));
        return value.split(":");
    }

    public String getXmppHost() {
        return address("xmpp")[0];
    }

    /**
     * The service has no second host here; the backup is the same one.
     */
    public String getXmppBackupHost() {
        return getXmppHost();
    }

    public int getXmppPort() {
        return Integer.parseInt(address("xmpp")[1]);
    }

    /**
     * The service here speaks plain TCP.
     */
    public boolean isEnableTLS() {
        return false;
    }

    public String getHttpHost() {
        return address("http")[0];
    }

    public String getHttpBackupHost() {
        return getHttpHost();
    }

    public int getHttpPort() {
        return Integer.parseInt(address("http")[1]);
    }
}
