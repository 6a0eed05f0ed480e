package com.elvavo.database;

/**
 * A record of one message of a room: the message itself, its media item or its SMS delivery.
 */
public abstract class RoomMessageRecord extends DbRecord {

    public String getMessageId() {
        return getValue("messageId");
    }

    public void setMessageId(String messageId) {
        setValue("messageId", messageId);
    }

    public String getRoomId() {
        return getValue("roomId");
    }

    public void setRoomId(String roomId) {
        setValue("roomId", roomId);
    }
}
