/*
 * Lists the errors the chat calls report, each pairing an XMPP error condition and XMPP error type
 * with a readable description. The client-side errors leave the condition and type null. Several
 * server errors share one condition and type, so only their descriptions tell them apart.
 */
package com.m800.sdk.chat;

import org.jivesoftware.smack.packet.XMPPError;

/**
 * Errors of the chat calls. A service error is recognised by its XMPP condition, description and
 * type.
 */
public enum M800ChatRoomError {
    /**
     * The constants with null condition and type have no XMPP counterpart, so only their
     * description carries meaning.
     */
    INVALID_PARAMETER(null, "Invalid parameter", null),
    NO_ERROR(null, "No error", null),
    UNDEFINED(null, "Undefined error", null),
    NETWORK_NOT_AVAILABLE(null, "Network not available", null),
    SDK_TIMEOUT("remote-server-timeout", "Request timed out", XMPPError.Type.WAIT),
    BAD_REQUEST("bad-request", "Bad request", XMPPError.Type.MODIFY),
    NOT_CONNECTED_SERVER("service-unavailable", "Not connected to server", XMPPError.Type.CANCEL),
    MUC_STATE_NOT_CURRENT("unexpected-request", "Group state is not current", XMPPError.Type.MODIFY),
    /**
     * MUC_NOT_PERMITTED_MODIFY_GROUP and MUC_NOT_PERMITTED_CHANGE_ADMIN both use "not-allowed"
     * with CANCEL.
     */
    MUC_NOT_PERMITTED_MODIFY_GROUP("not-allowed", "Not permitted to modify the group", XMPPError.Type.CANCEL),
    MUC_NOT_PERMITTED_CHANGE_ADMIN("not-allowed", "Not permitted to change the admins", XMPPError.Type.CANCEL),
    /**
     * BAD_REQUEST, MUC_SUBJECT_EMPTY and MUC_SUBJECT_LONG all use "bad-request" with MODIFY, so a
     * match on condition and type alone finds three candidates.
     */
    MUC_SUBJECT_EMPTY("bad-request", "Group subject is empty", XMPPError.Type.MODIFY),
    MUC_SUBJECT_LONG("bad-request", "Group subject is too long", XMPPError.Type.MODIFY),
    /**
     * MUC_ITEM_NOT_FOUND and MUC_NO_MEMBER share "item-not-found" with CANCEL.
     */
    MUC_ITEM_NOT_FOUND("item-not-found", "Group not found", XMPPError.Type.CANCEL),
    MUC_NO_MEMBER("item-not-found", "No such member", XMPPError.Type.CANCEL),
    FORWARD_MESSAGE_NOT_FOUND(null, "Message to forward not found", null),
    FORWARD_CHAT_ROOM_NOT_FOUND(null, "Chat room to forward to not found", null),
    FORWARD_INVALID_MESSAGE(null, "Message cannot be forwarded", null),
    FORWARD_INVALID_ROOM(null, "Message cannot be forwarded to this room", null);

    private final String condition;
    private final String description;
    private final XMPPError.Type xmppErrorType;

    M800ChatRoomError(String condition, String description, XMPPError.Type xmppErrorType) {
        this.condition = condition;
        this.description = description;
        this.xmppErrorType = xmppErrorType;
    }

    public String getCondition() {
        return condition;
    }

    public String getDescription() {
        return description;
    }

    public XMPPError.Type getXmppErrorType() {
        return xmppErrorType;
    }
}
