package com.m800.sdk.common;

import android.content.Context;

/**
 * The SDK's local broadcasts.
 */
public enum M800Event {
    M800NotificationRealtimeResourceUpdated,
    M800NotificationManagementSignupCompleted,
    M800NotificationManagementSignupFailed,
    M800NotificationManagementConnectionChanged,
    M800NotificationNotAuthorized;

    /**
     * The broadcast's action in this app, for example
     * "com.example.app.M800NotificationManagementConnectionChanged".
     */
    public String getAction(Context context) {
        return context.getPackageName() + "." + name();
    }
}
