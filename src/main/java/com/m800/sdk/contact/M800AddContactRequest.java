package com.m800.sdk.contact;

import java.util.Date;

/**
 * A request to become each other's contact, sent to or received from another user.
 */
public class M800AddContactRequest {

    public enum Direction {
        Incoming,
        Outgoing
    }

    private final String jid;
    private final Direction direction;
    private final String message;
    private final Date creationDate;

    /**
     * A request to send to the user of this JID, with a message for them.
     */
    public M800AddContactRequest(String jid, String message) {
        this(jid, Direction.Outgoing, message, new Date());
    }

    public M800AddContactRequest(String jid, Direction direction, String message, Date creationDate) {
        this.jid = jid;
        this.direction = direction;
        this.message = message;
        this.creationDate = creationDate;
    }

    /**
     * The other user's JID.
     */
    public String getJID() {
        return jid;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreationDate() {
        return creationDate;
    }
}
