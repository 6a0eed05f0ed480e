package com.zy.lib.event;

/**
 * Base of the bus events: the Authorization header value and the hash code of the UI that asked,
 * so the answer can be routed back to it.
 */
public class IEvent {

    protected String auth;

    protected int callingId;

    public String getAuth() {
        return auth;
    }

    public int getCallingId() {
        return callingId;
    }
}
