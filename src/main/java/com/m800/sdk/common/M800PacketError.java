package com.m800.sdk.common;

/**
 * Errors of the SDK's requests to the IM service, as its public calls report them.
 */
public enum M800PacketError {
    NO_ERROR(null, "No error"),
    UNDEFINED(null, "Undefined error"),
    BAD_REQUEST("bad-request", "Bad request"),
    NETWORK_NOT_AVAILABLE(null, "Network not available"),
    NOT_CONNECTED_SERVER("service-unavailable", "Not connected to server"),
    SDK_TIMEOUT("remote-server-timeout", "Request timed out");

    /**
     * The XMPP error condition that the service answers with for this error.
     */
    private final String condition;
    private final String description;

    M800PacketError(String condition, String description) {
        this.condition = condition;
        this.description = description;
    }

    public int code() {
        return ordinal();
    }

    public String getDescription() {
        return description;
    }

    /**
     * The error for an XMPP error condition; UNDEFINED for a condition that none has.
     */
    public static M800PacketError fromCondition(String condition) {
        for (M800PacketError error : values()) {
            if (error.condition != null && error.condition.equals(condition)) {
                return error;
            }
        }
        return UNDEFINED;
    }
}
