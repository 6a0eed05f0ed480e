/*
 * Wraps one AddFriendRequest row. Each getter and setter maps its property to the column of the
 * same name that AddFriendRequestTable creates; the direction is stored as its integer code and
 * the creation date as epoch milliseconds.
 */
package com.elvavo.database;

import com.elvavo.connect.ElvavoRoster;

import java.util.Date;

/**
 * A friend request sent or received; the direction is stored by its code.
 */
public class AddFriendRequestRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.AddFriendRequest;
    }

    public String getJid() {
        return getValue("jid");
    }

    public ElvavoRoster.AddFriendRequestDirection getDirection() {
        // Only a stored code equal to OUTGOING's code reads as OUTGOING; any other value, or a
        // missing column read as 0, reads as INCOMING.
        return getInt("direction", 0) == ElvavoRoster.AddFriendRequestDirection.OUTGOING.code()
                ? ElvavoRoster.AddFriendRequestDirection.OUTGOING : ElvavoRoster.AddFriendRequestDirection.INCOMING;
    }

    public String getMessage() {
        return getValue("message");
    }

    public Date getCreationDate() {
        Long date = getLongOrNull("creationDate");
        return date != null ? new Date(date) : null;
    }

    public void setJid(String jid) {
        setValue("jid", jid);
    }

    public void setDirection(ElvavoRoster.AddFriendRequestDirection direction) {
        setValue("direction", direction.code());
    }

    public void setMessage(String message) {
        setValue("message", message);
    }

    public void setCreationDate(Date creationDate) {
        setValue("creationDate", creationDate.getTime());
    }
}
