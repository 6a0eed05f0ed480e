package com.elvavo.type;

/**
 * Result codes of the SDK's channel and packet operations; NO_ERROR is 0 and every other value is
 * a failure.
 */
public enum ElvavoError {
    NO_ERROR,
    UNKNOWN,
    BAD_REQUEST,
    NETWORK_NOT_AVAILABLE,
    SDK_TIMEOUT,
    NOT_CONNECTED_SERVER,
    INVALID_PACKET,
    STREAM_NO_AUTHORIZED,
    GROUPCHAT_STATE_NOT_CURRENT,
    GROUPCHAT_NOT_PERMITTED_MODIFY_GROUP,
    GROUPCHAT_NOT_PERMITTED_CHANGE_ADMIN,
    GROUPCHAT_SUBJECT_EMPTY,
    GROUPCHAT_SUBJECT_LONG,
    GROUPCHAT_ITEM_NOT_FOUND,
    GROUPCHAT_NO_MEMBER;

    public int code() {
        return ordinal();
    }

    /**
     * The error with that code, or null for a code that none has.
     */
    public static ElvavoError fromCode(int code) {
        return code >= 0 && code < values().length ? values()[code] : null;
    }
}
