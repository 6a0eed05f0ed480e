/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * a call made by this user.
 */
package com.m800.msme.api;

public class M800OutgoingCall extends M800Call {

    M800OutgoingCall(M800Client client, String callee) {
        super(client, null, M800CallState.Idle, null, callee);
    }

    /**
     * Starts the call. No server is reached, so it stays Calling until hung up.
     */
    public void dial() {
        setState(M800CallState.Idle, M800CallState.Calling);
    }

    /**
     * ICE finds a media path; there is no media here, so it has no effect.
     */
    public void enableICE(boolean enable) {
    }
}
