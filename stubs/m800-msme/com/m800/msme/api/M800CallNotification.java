/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * what a call push looks like. A call push is a local broadcast whose action is
 * getBroadcastAction(context, type) and whose extras hold the push type under "type"
 * ("IncomingCall" or "MissedCall") and the call id under "callId" (or "c"). Whatever sends
 * call pushes uses the same names.
 */
package com.m800.msme.api;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

public class M800CallNotification {

    private static final String KEY_TYPE = "type";
    private static final String TYPE_INCOMING_CALL = "IncomingCall";
    private static final String TYPE_MISSED_CALL = "MissedCall";
    private static final String KEY_CALL_ID = "callId";
    private static final String KEY_CALL_ID_SHORT = "c";

    public static boolean isIncomingCallNotification(Bundle data) {
        return data != null && TYPE_INCOMING_CALL.equals(data.getString(KEY_TYPE));
    }

    public static boolean isMissedCallNotification(Bundle data) {
        return data != null && TYPE_MISSED_CALL.equals(data.getString(KEY_TYPE));
    }

    /**
     * Matches the broadcasts of incoming-call and missed-call pushes.
     */
    public static IntentFilter getIntentFilterForM800CallNotifications(Context context) {
        IntentFilter filter = new IntentFilter(getBroadcastAction(context, TYPE_INCOMING_CALL));
        filter.addAction(getBroadcastAction(context, TYPE_MISSED_CALL));
        return filter;
    }

    /**
     * The broadcast action of a call push of the given type, for example
     * "com.example.app.m800.call.IncomingCall".
     */
    public static String getBroadcastAction(Context context, String type) {
        return context.getPackageName() + ".m800.call." + type;
    }

    static String getCallId(Bundle data) {
        String callId = data.getString(KEY_CALL_ID);
        return callId != null ? callId : data.getString(KEY_CALL_ID_SHORT);
    }
}
