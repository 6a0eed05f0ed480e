/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * a call that a push announced.
 */
package com.m800.msme.api;

public class M800IncomingCall extends M800Call {

    M800IncomingCall(M800Client client, String pushCallId, String caller) {
        super(client, pushCallId, M800CallState.Ringing, caller, null);
    }

    /**
     * Declines the call; the reason would go to the caller, which no server carries here.
     */
    public void reject(String reason) {
        terminate();
    }
}
