package com.torvazo.feiyulvxing.voip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.m800.msme.api.M800Call;
import com.m800.msme.api.M800CallNotification;
import com.m800.msme.api.M800Client;
import com.m800.msme.api.M800IncomingCall;
import com.m800.msme.api.M800OutgoingCall;
import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.activity.InCallScreenActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Static helpers for call pushes and outgoing calls. Duplicate pushes are filtered through a small
 * time-stamped cache of push call IDs.
 */
public class CallHelper {

    private static final String DEBUG_TAG = CallHelper.class.getSimpleName();

    private static final int MAX_CALL_CACHE_SIZE = 20;

    /**
     * 24 hours in milliseconds: 60 * 60 * 24 * 1000 = 86,400,000, which still fits in an int.
     */
    private static final int THRESHOLD_ALLOW_SAME_CALL_ID = 60 * 60 * 24 * 1000;

    /**
     * Push bundles may carry each field under a long or a one-letter key. The long key is read
     * first and the short one is the fallback.
     */
    private static final String PUSH_CALL_BUNDLE_CALLER_SHORT = "f";

    private static final String PUSH_CALL_BUNDLE_CALLER = "caller";

    private static final String PUSH_CALL_BUNDLE_CALL_ID_SHORT = "c";

    private static final String PUSH_CALL_BUNDLE_CALL_ID = "callId";

    private static final String PUSH_CALL_BUNDLE_TIME = "com.elvavo.notification.delay";

    /**
     * Cache recently handled call during 24 hr to avoid call push duplication.
     */
    private static final Map<String, Long> CALL_CACHE = new LinkedHashMap<>(MAX_CALL_CACHE_SIZE);
    /**
     * LinkedHashMap keeps insertion order, which cacheCall relies on to evict the oldest entries.
     * Every read and write of the cache goes through this lock.
     */
    private static final Object CALL_CACHE_LOCK = new Object();

    /**
     * Handle call notification
     *
     * @param context
     * @param data
     */
    public static void handleCallNotification(final Context context, final Bundle data) {
        M800SDK m800SDK = M800SDK.getInstance();

        if (!m800SDK.hasUserSignedUp()) {
            TSLog.e(DEBUG_TAG, "<handleCallNotification> User not signed up!");
            return;
        }

        boolean isIncomingCallNotification = M800CallNotification.isIncomingCallNotification(data);
        boolean isMissedCallNotification = M800CallNotification.isMissedCallNotification(data);

        if (!isIncomingCallNotification && !isMissedCallNotification) {
            TSLog.w(DEBUG_TAG, "<handleCallNotification> Not a call push!");
            return;
        }

        M800Client client = m800SDK.getRealtimeClient();
        if (client == null) {
            TSLog.e(DEBUG_TAG, "<handleCallNotification> Cannot get Realtime client!");
            return;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When the phone line is busy, the push is rejected through the client before
        // catchRemoteNotification, so no incoming call object is created.
        if (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            TSLog.w(DEBUG_TAG, "<handleCallNotification> Reject call since TelephonyManager is busy");
            client.rejectCallSinceBusyWithRemoteNotification(data);
            return;
        }

        // Stale calls are hung up first so a finished call is not mistaken for the current call
        // below.
        cleanUpCalls(client);

        M800IncomingCall call = client.catchRemoteNotification(data);

        String pushCallId;
        // A push the client cannot turn into a call is handled as a missed call, even when it was
        // flagged as incoming.
        boolean isMissedCall = (call == null) || isMissedCallNotification;
        long callTime = System.currentTimeMillis();

        if (isMissedCall) {
            //For missed call, callId will be included in the notification.
            //So we don't care if client.catchRemoteNotification() failed even not in use.

            TSLog.d(DEBUG_TAG, "<handleCallNotification> Received missed call push...");

            pushCallId = data.getString(PUSH_CALL_BUNDLE_CALL_ID,
                    data.getString(PUSH_CALL_BUNDLE_CALL_ID_SHORT, null));
            String caller = data.getString(PUSH_CALL_BUNDLE_CALLER,
                    data.getString(PUSH_CALL_BUNDLE_CALLER_SHORT, null));
            // Call time comes from the push's ISO 8601 delay field, with the current time as the
            // fallback.
            callTime = DateUtil.fromISO8601Date(data.getString(PUSH_CALL_BUNDLE_TIME), callTime);
            // Missed calls without both a call ID and a caller are dropped before touching the
            // cache.
            if (TextUtils.isEmpty(pushCallId) || TextUtils.isEmpty(caller)) {
                TSLog.e(DEBUG_TAG, "<handleCallNotification> Empty remote user name or callId!");
                return;
            }
        } else {
            TSLog.d(DEBUG_TAG, "<handleCallNotification> Received incoming push call...");

            M800Call currentCall = client.getCurrentCall();
            // Both branches return without caching, so a later push with the same ID is checked
            // again.
            if (currentCall != null) {
                //User is in a call already. There are two cases:

                if (TextUtils.equals(currentCall.getPushCallId(), call.getPushCallId())) {
                    //Case 1: Currently is in the call

                    TSLog.d(DEBUG_TAG, "<handleCallNotification> Received duplicate call push, call is in progress");
                } else {
                    //Case 2: Currently is in another call

                    TSLog.w(DEBUG_TAG, "<handleCallNotification> User is in another call, reject the call!");
                    call.reject("Busy");
                }
                return;
            }

            pushCallId = call.getPushCallId();
        }

        synchronized (CALL_CACHE_LOCK) {
            Long pastCallTime = CALL_CACHE.get(pushCallId);
            if (pastCallTime != null) {
                // abs keeps the check working if the clock moves back. An entry older than 24
                // hours is removed so the new put lands at the end of the insertion order.
                if (Math.abs(System.currentTimeMillis() - pastCallTime) < THRESHOLD_ALLOW_SAME_CALL_ID) {
                    TSLog.w(DEBUG_TAG, "<handleCallNotification> Received duplicate call push, call is in cache");
                    return;
                } else {
                    CALL_CACHE.remove(pushCallId);
                }
            }

            cacheCall(pushCallId, callTime);
        }

        if (isMissedCall) {
            TSLog.d(DEBUG_TAG, "<handleCallNotification> Save missed call into database");
            CallLogManager.getInstance().saveMissCallLog(data);
        } else {
            launchCallScreen(context, call);
        }
    }

    /**
     * Hang up remaining call if any
     *
     * @param realTimeClient
     */
    private static void cleanUpCalls(M800Client realTimeClient) {
        // Only calls that are Terminated or have an end time in the past are hung up. Calls in any
        // other state are left alone.
        String[] currentCalls = realTimeClient.getCurrentCalls();
        for (String callID : currentCalls) {
            M800Call call = realTimeClient.getCall(callID);
            if (call != null) {
                M800Call.M800CallState callState = call.callState();
                TSLog.d(DEBUG_TAG, "<cleanUpCalls> Found active call " + callID);
                if (callState == M800Call.M800CallState.Terminated || isCallEnded(call)) {
                    TSLog.w(DEBUG_TAG, "<cleanUpCalls> Call " + callID + " is already terminated, hangup!");
                    call.hangup();
                } else {
                    TSLog.i(DEBUG_TAG, "<cleanUpCalls> Call state is " + callState);
                }
            }
        }
    }

    private static boolean isCallEnded(M800Call call) {
        long endTime = call.endTime().getTime();
        TSLog.d(DEBUG_TAG, "<isCallEnded> end time: " + endTime);
        // An end time of 0 or less counts as not ended.
        return endTime > 0 && endTime < System.currentTimeMillis();
    }

    public static void logCall(M800Call call, String contactName, long duration) {
        TSLog.d(DEBUG_TAG, "<logCall> try to save call into database");
        CallLogManager.getInstance().saveCallLog(call, contactName, duration);
    }

    private static void cacheCall(String callId, long timestamp) {
        CALL_CACHE.put(callId, timestamp);

        // Going past 20 entries drops the 10 oldest in insertion order, leaving 11.
        if (CALL_CACHE.size() > MAX_CALL_CACHE_SIZE) {
            Iterator it = CALL_CACHE.entrySet().iterator();
            int count = 0;
            while (count < MAX_CALL_CACHE_SIZE / 2) {
                it.next();
                it.remove();
                count ++;
            }
        }
    }

    private static void launchCallScreen(Context context, M800Call call) {
        Intent intent = new Intent();
        intent.putExtra("callID", call.callID());
        // NEW_TASK is required to start an activity from a non-activity context such as a
        // receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, InCallScreenActivity.class);
        context.startActivity(intent);
        TSLog.d(DEBUG_TAG, "<handleCallNotification> switching to call answer screen");
    }

    /**
     * Clear call cache
     */
    public static void clearCallCache() {
        synchronized (CALL_CACHE_LOCK) {
            CALL_CACHE.clear();
        }
    }


    /**
     * Dial a phone number through the realtime client and open the call screen.
     */
    public static void makeOffnetCall(Context context, String calleeNumber, String showNumber, long allowedSeconds) {
        if (TextUtils.isEmpty(calleeNumber)) {
            TSLog.e(DEBUG_TAG, "<makeOffnetCall> phoneNumber is empty!");
            return;
        }

        M800SDK m800SDK = M800SDK.getInstance();
        M800Client realtimeClient = m800SDK.getRealtimeClient();
        if (realtimeClient == null) {
            TSLog.e(DEBUG_TAG, "<makeOffnetCall> Failed to get M800Client!");
        } else {
            // Nothing is dialed while the phone line or the realtime client is busy.
            if (isInCall(context, realtimeClient))
                return;

            // A '+' anywhere in the number counts as international. Otherwise the user's country
            // code is prefixed, so code 86 and "12345" give "+8612345"; without a known code (the
            // SDK's own user management keeps none) the number is dialled as it is.
            String countryCode = m800SDK.getUserPhoneNumberCountryCode();
            if (!calleeNumber.contains("+") && !TextUtils.isEmpty(countryCode)) {
                calleeNumber = "+" + countryCode + calleeNumber;
            }

            M800OutgoingCall call = realtimeClient.createCall(calleeNumber, "", "", null, "");
            if (call != null) {
                call.dial();

                Intent intent = new Intent();
                intent.putExtra("callID", call.callID());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("show_number", showNumber);
                intent.putExtra("allow", allowedSeconds);
                intent.setClass(context, InCallScreenActivity.class);
                context.startActivity(intent);
            } else {
                TSLog.e(DEBUG_TAG, "<makeOffnetCall> Failed to get make call!");
            }
        }
    }

    /**
     * Call another app user by JID and open the call screen.
     */
    public static void makeOnnetCall(Context context, String jid) {
        TSLog.d(DEBUG_TAG,"makeOnnetCall to JID " + jid);

        M800SDK m800SDK = M800SDK.getInstance();
        if (!TextUtils.isEmpty(jid)) {
            // Only the part before the first '@' is dialed. A JID without '@' is used whole.
            String[] jidParts = jid.split("@");
            String userName = jidParts[0];
            M800Client realtimeClient = m800SDK.getRealtimeClient();
            if (realtimeClient != null) {
                if (isInCall(context, realtimeClient))
                    return;

                String carrier = m800SDK.getCarrier();
                String displayName = m800SDK.getDisplayName();

                M800OutgoingCall call = realtimeClient.createCall(userName,
                        TextUtils.isEmpty(displayName) ? "" : encodeBase64(displayName),
                        carrier, null, "");
                if (call != null) {
                    call.enableICE(true);
                    call.dial();

                    Intent intent = new Intent();
                    intent.putExtra("callID", call.callID());
                    intent.setClass(context, InCallScreenActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    private static String encodeBase64(String value) {
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Check user's current call state
     *
     * @param context
     * @param realtimeClient
     * @return
     */
    private static boolean isInCall(Context context, M800Client realtimeClient) {
        // In a call unless the phone is idle and the realtime client has no current call.
        boolean isInCall = true;

        TelephonyManager mTelMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelMgr.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            M800Call currentCall = realtimeClient.getCurrentCall();
            if (currentCall == null) {
                isInCall = false;
            }
        }
        return isInCall;
    }

}
