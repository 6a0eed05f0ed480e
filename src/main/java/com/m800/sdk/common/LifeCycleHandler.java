/*
 * Adapts app lifecycle and push events to the SDK held in SDKCore. A push triggers a connect if
 * the management module is disconnected, and is then re-broadcast locally. Going to background
 * pauses the management module and stops the realtime client. Returning to foreground only resumes
 * management; the client is started again on the next getRealtimeClient call, which sees the
 * restart flag that stopRealtimeClient set.
 */
package com.m800.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.m800.sdk.IM800LifeCycle;
import com.m800.sdk.IM800Management;
import com.elvavo.ElvavoLogger;

public class LifeCycleHandler implements IM800LifeCycle {

    private final SDKCore sdk;

    public LifeCycleHandler(SDKCore sdk) {
        this.sdk = sdk;
    }

    /**
     * Returns the push extras after connecting when disconnected and re-sending the same intent
     * through LocalBroadcastManager, so in-app receivers registered there get it.
     */
    public Bundle processRemotePush(Context context, Intent intent) {
        ElvavoLogger.debug("M800SDK.Lifecycle", "processM800RemotePush" + intent);

        Bundle bundle = intent.getExtras();
        ElvavoLogger.debug("M800SDK.Lifecycle", "processM800RemotePush received push with bundle:" + bundle.toString());

        if (sdk.getManagement().isConnected() == false) {
            sdk.getManagement().connect();
        }

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        ElvavoLogger.debug("M800SDK.Lifecycle", "processM800RemotePush send broadcast with intent action:" + intent.getAction());

        return bundle;
    }

    @Override
    public void applicationDidEnterBackground() {
        try {
            // Casts to whichever of the two management types SDKCore built; any exception from
            // pause or stop is logged and not passed to the caller.
            IM800Management management = sdk.getManagement();
            if (management instanceof SDKManagementImpl) {
                ((SDKManagementImpl) management).onAppPause();
            } else {
                ((WhiteLabelUserManagement) management).onAppPause();
            }

            sdk.stopRealtimeClient();
        } catch (Exception e) {
            ElvavoLogger.warn("M800SDK.Lifecycle", "Error on applicationDidEnterBackground", e);
        }
    }

    @Override
    public void applicationWillEnterForeground() {
        try {
            // Only management is resumed here; the realtime client restarts lazily through
            // SDKCore.getRealtimeClient.
            IM800Management management = sdk.getManagement();
            if (management instanceof SDKManagementImpl) {
                ((SDKManagementImpl) management).onAppResume(sdk.getContext());
            } else {
                ((WhiteLabelUserManagement) management).onAppResume(sdk.getContext());
            }
        } catch (Exception e) {
            ElvavoLogger.warn("M800SDK.Lifecycle", "Error on applicationWillEnterForeground", e);
        }
    }
}
