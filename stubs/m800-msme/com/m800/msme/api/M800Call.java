/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * a call held by the in-memory client. It carries no audio; it only moves through its states
 * and leaves the client when it ends.
 */
package com.m800.msme.api;

import java.util.Date;
import java.util.UUID;

public abstract class M800Call {

    public enum M800CallState {
        /** Made but not dialled yet. */
        Idle,
        /** Dialled, waiting for the other side. */
        Calling,
        /** Announced by a push, not answered yet. */
        Ringing,
        /** Ended. */
        Terminated
    }

    public enum M800CallDirection {
        Incoming,
        Outgoing
    }

    public enum M800CallType {
        OnNet,
        OffNet
    }

    private final M800Client mClient;
    private final String mCallID = UUID.randomUUID().toString();
    private final String mPushCallId;
    private final String mCaller;
    private final String mCallee;
    private M800CallState mState;
    private long mEndTime;

    M800Call(M800Client client, String pushCallId, M800CallState state, String caller, String callee) {
        mClient = client;
        mPushCallId = pushCallId;
        mState = state;
        mCaller = caller;
        mCallee = callee;
    }

    /**
     * The calling number: the push's caller for an incoming call, null for a call made here.
     */
    public String caller() {
        return mCaller;
    }

    /**
     * The number called: the one dialled for an outgoing call, null for an incoming call.
     */
    public String callee() {
        return mCallee;
    }

    public String callID() {
        return mCallID;
    }

    /**
     * The call id of the push that announced this call, or null for a call made here.
     */
    public String getPushCallId() {
        return mPushCallId;
    }

    public synchronized M800CallState callState() {
        return mState;
    }

    /**
     * When the call ended; time 0 while it goes on.
     */
    public synchronized Date endTime() {
        return new Date(mEndTime);
    }

    public void hangup() {
        terminate();
    }

    synchronized void setState(M800CallState from, M800CallState to) {
        if (mState == from) {
            mState = to;
        }
    }

    void terminate() {
        synchronized (this) {
            if (mState == M800CallState.Terminated) {
                return;
            }
            mState = M800CallState.Terminated;
            mEndTime = System.currentTimeMillis();
        }
        mClient.removeCall(this);
    }
}
