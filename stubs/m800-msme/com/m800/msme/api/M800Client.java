/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * the client, kept in memory. It holds its started or stopped state, its delegates and a map
 * of its calls by call id; it makes outgoing calls and turns incoming-call pushes into calls.
 * It reaches no server and carries no audio. Delegates hear onClientReady after start and
 * onClientNotReady after stop, on the main thread.
 */
package com.m800.msme.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.m800.msme.jni.StringMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class M800Client {

    private static final String TAG = "M800Client";

    public enum M800ClientState {
        Stopped,
        Started
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<M800ClientDelegate> mDelegates = new ArrayList<>();
    private final Map<String, M800Call> mCalls = new LinkedHashMap<>();
    private M800ClientState mState = M800ClientState.Stopped;
    private M800ClientConfiguration mConfiguration;

    public synchronized M800ClientState getState() {
        return mState;
    }

    /**
     * The configuration of the last start, or null before the first.
     */
    public synchronized M800ClientConfiguration getCurrentConfiguration() {
        return mConfiguration;
    }

    public void start(M800ClientConfiguration configuration) {
        synchronized (this) {
            mConfiguration = configuration;
            mState = M800ClientState.Started;
        }
        notifyDelegates(true);
    }

    /**
     * Stops the client and ends every call it holds.
     */
    public void stop(boolean force) {
        List<M800Call> calls;
        synchronized (this) {
            mState = M800ClientState.Stopped;
            calls = new ArrayList<>(mCalls.values());
        }
        for (M800Call call : calls) {
            call.terminate();
        }
        notifyDelegates(false);
    }

    public synchronized void addClientDelegate(M800ClientDelegate delegate) {
        if (!mDelegates.contains(delegate)) {
            mDelegates.add(delegate);
        }
    }

    public synchronized void removeClientDelegate(M800ClientDelegate delegate) {
        mDelegates.remove(delegate);
    }

    /**
     * The network changed. There is no connection to renew.
     */
    public void notifyNetworkChange() {
    }

    /**
     * Makes a call to callee, not dialled yet. Returns null while the client is stopped.
     */
    public synchronized M800OutgoingCall createCall(String callee, String displayName, String carrier,
                                                    StringMap headers, String extra) {
        if (mState != M800ClientState.Started) {
            return null;
        }
        M800OutgoingCall call = new M800OutgoingCall(this, callee);
        mCalls.put(call.callID(), call);
        return call;
    }

    /**
     * Turns an incoming-call push into a ringing call, or gives the call already made for the
     * same push. Returns null while stopped, for any other push, or when it has no call id.
     */
    public synchronized M800IncomingCall catchRemoteNotification(Bundle data) {
        if (mState != M800ClientState.Started || !M800CallNotification.isIncomingCallNotification(data)) {
            return null;
        }
        String pushCallId = M800CallNotification.getCallId(data);
        if (TextUtils.isEmpty(pushCallId)) {
            return null;
        }
        for (M800Call call : mCalls.values()) {
            if (call instanceof M800IncomingCall && pushCallId.equals(call.getPushCallId())) {
                return (M800IncomingCall) call;
            }
        }
        M800IncomingCall call = new M800IncomingCall(this, pushCallId, data.getString("caller", data.getString("f")));
        mCalls.put(call.callID(), call);
        return call;
    }

    /**
     * Declines the pushed call because the phone is busy. The answer would go through the
     * server, which is not there, so no call is made for the push.
     */
    public void rejectCallSinceBusyWithRemoteNotification(Bundle data) {
        android.util.Log.i(TAG, "busy, push call " + M800CallNotification.getCallId(data) + " rejected");
    }

    /**
     * The first call under way, or null: a call that rings is not taken yet, and one that ended
     * is over.
     */
    public synchronized M800Call getCurrentCall() {
        for (M800Call call : mCalls.values()) {
            if (call.callState() != M800Call.M800CallState.Terminated && call.callState() != M800Call.M800CallState.Ringing) {
                return call;
            }
        }
        return null;
    }

    public synchronized String[] getCurrentCalls() {
        return mCalls.keySet().toArray(new String[0]);
    }

    public synchronized M800Call getCall(String callID) {
        return mCalls.get(callID);
    }

    synchronized void removeCall(M800Call call) {
        mCalls.remove(call.callID());
    }

    private void notifyDelegates(final boolean ready) {
        final List<M800ClientDelegate> delegates;
        synchronized (this) {
            delegates = new ArrayList<>(mDelegates);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (M800ClientDelegate delegate : delegates) {
                    if (ready) {
                        delegate.onClientReady(M800Client.this, new Bundle());
                    } else {
                        delegate.onClientNotReady(M800Client.this, 0, new Bundle());
                    }
                }
            }
        });
    }
}
