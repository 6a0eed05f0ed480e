package com.elvavo.notification;

import android.content.Context;

/**
 * The kinds of push the IM service sends, by the "type" its data carry.
 */
public enum ElvavoPushNotificationType {
    IncomingCall,
    MissedCall,
    UNKNOWN;

    /**
     * The type a push's "type" value names; UNKNOWN for any other value.
     */
    public static ElvavoPushNotificationType fromType(String type) {
        for (ElvavoPushNotificationType value : values()) {
            if (value != UNKNOWN && value.name().equals(type)) {
                return value;
            }
        }
        return UNKNOWN;
    }

    /**
     * The local broadcast a call push goes out as, for example
     * "com.example.app.m800.call.IncomingCall": the action the call library listens for.
     */
    public String getBroadCastAction(Context context) {
        return context.getPackageName() + ".m800.call." + name();
    }
}
