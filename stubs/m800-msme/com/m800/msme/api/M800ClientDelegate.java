/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * the receiver of the client's events.
 */
package com.m800.msme.api;

import android.os.Bundle;

import com.m800.msme.jni.StringMap;

public interface M800ClientDelegate {

    void onClientInitialized(M800Client client, Bundle bundle);

    void onClientReady(M800Client client, Bundle bundle);

    void onClientNotReady(M800Client client, int reason, Bundle bundle);

    void onClientRegistered(M800Client client, Bundle bundle);

    void onIncomingCall(M800Client client, M800IncomingCall call, StringMap headers);

    void onOodResponse(M800Client client, long opaque, long responseTime, short responseCode, boolean isTimeout);
}
