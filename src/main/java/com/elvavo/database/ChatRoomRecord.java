/*
 * Wraps one ChatRoom row: the room id, its chat type stored as an ordinal, and creation and
 * last-update times stored as epoch milliseconds and handed back as Dates.
 */
package com.elvavo.database;

import com.elvavo.chat.ElvavoChatType;

import java.util.Date;

/**
 * A chat room; its type is stored as the ElvavoChatType ordinal.
 */
public class ChatRoomRecord extends DbRecord {

    public static final ElvavoTable TABLE = ElvavoTable.ChatRoom;

    @Override
    public ElvavoTable getTable() {
        return TABLE;
    }

    public String getRoomId() {
        return getValue("roomId");
    }

    public void setRoomId(String roomId) {
        setValue("roomId", roomId);
    }

    public ElvavoChatType getType() {
        Integer type = getIntegerOrNull("type");
        // Because the ordinal indexes ElvavoChatType.values(), a stored 1 reads as the second
        // constant, so reordering the enum changes what stored rows mean.
        return type != null ? ElvavoChatType.values()[type] : null;
    }

    public void setType(ElvavoChatType type) {
        setValue("type", type.ordinal());
    }

    public Date getCreationDate() {
        return getDate("creationDate");
    }

    public Date getLastUpdateDate() {
        return getDate("lastUpdate");
    }

    public void setCreationDate(long date) {
        setValue("creationDate", date);
    }

    public void setLastUpdate(long date) {
        setValue("lastUpdate", date);
    }

    public String getDraftMessage() {
        return getValue("draftMessage");
    }

    private Date getDate(String key) {
        // An unset column gives null rather than a Date at the epoch.
        Long millis = getLongOrNull(key);
        return millis != null ? new Date(millis) : null;
    }
}
