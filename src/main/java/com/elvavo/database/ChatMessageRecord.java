package com.elvavo.database;

import com.m800.sdk.IM800Message;

/**
 * A chat message. Type, status and direction are stored by name; senderID and recipientID are
 * ChatParticipant ids, -1 for none.
 */
public class ChatMessageRecord extends RoomMessageRecord {

    public static final ElvavoTable TABLE = ElvavoTable.ChatMessage;

    @Override
    public ElvavoTable getTable() {
        return TABLE;
    }

    public IM800Message.MessageContentType getContentType() {
        String type = getValue("type");
        return type != null ? IM800Message.MessageContentType.valueOf(type) : null;
    }

    public IM800Message.MessageStatus getStatus() {
        String status = getValue("status");
        return status != null ? IM800Message.MessageStatus.valueOf(status) : null;
    }

    public IM800Message.MessageDirection getDirection() {
        String direction = getValue("direction");
        return direction != null ? IM800Message.MessageDirection.valueOf(direction) : null;
    }

    public String getBody() {
        return getValue("content");
    }

    public long getDateMillis(long defaultValue) {
        Long date = getLongOrNull("date");
        return date != null ? date : defaultValue;
    }

    public long getSenderId() {
        Long id = getLongOrNull("senderID");
        return id != null ? id : -1;
    }

    public long getRecipientId() {
        Long id = getLongOrNull("recipientID");
        return id != null ? id : -1;
    }

    public boolean isDisplayed() {
        return getInt("displayed", 0) != 0;
    }

    public boolean isRemoved() {
        return getInt("removed", 0) != 0;
    }

    /**
     * -1 when the message carries no location.
     */
    public double getLongitude() {
        return getDouble("longitude", -1);
    }

    public double getLatitude() {
        return getDouble("latitude", -1);
    }
}
