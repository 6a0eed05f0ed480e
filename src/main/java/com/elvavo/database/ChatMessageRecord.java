package com.elvavo.database;

import com.m800.sdk.IM800Message;
import com.elvavo.chat.MessageElementFactory;

import java.util.List;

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

    /**
     * Whether the recipient has displayed this outgoing message.
     */
    public boolean isDisplayed() {
        return getInt("recipientRead", 0) != 0;
    }

    public void setRecipientRead(boolean read) {
        setValue("recipientRead", read);
    }

    /**
     * Whether the displayed receipt of this incoming message has been sent.
     */
    public void setReceiptSent(boolean sent) {
        setValue("displayed", sent);
    }

    public void setContentType(IM800Message.MessageContentType type) {
        setValue("type", type.name());
    }

    public void setStatus(IM800Message.MessageStatus status) {
        setValue("status", status.name());
    }

    public void setDirection(IM800Message.MessageDirection direction) {
        setValue("direction", direction.name());
    }

    public void setBody(String body) {
        setValue("content", body);
    }

    public void setDate(long date) {
        setValue("date", date);
    }

    public void setSenderId(long id) {
        setValue("senderID", id);
    }

    public void setRecipientId(long id) {
        setValue("recipientID", id);
    }

    public void setLocation(double latitude, double longitude) {
        setValue("latitude", latitude);
        setValue("longitude", longitude);
    }

    /**
     * The special names of the message, or null when it has none.
     */
    public MessageElementFactory.SpecialElement getSpecialElement() {
        String names = getValue("special");
        return names == null ? null : new MessageElementFactory.SpecialElement(names.split(","));
    }

    public void setSpecialElement(MessageElementFactory.SpecialElement special) {
        setValue("special", special == null ? null : android.text.TextUtils.join(",", special.getNames()));
    }

    /**
     * Marks an incoming message of the room as read. 0 when done, -1 when the message is not of
     * that room, -2 when the room has no message, -3 when the change cannot be saved.
     */
    public static int markAsRead(String messageId, String roomId) {
        RecordManager recordManager = new RecordManager();
        ChatMessageRecord record = DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, recordManager);
        if (record == null || !record.getRoomId().equals(roomId)) {
            return roomId != null && recordManager.queryColumn(TABLE, "messageId", "roomId=?", new String[]{roomId}).isEmpty() ? -2 : -1;
        }
        if (record.getStatus() == IM800Message.MessageStatus.INCOMING_UNREAD) {
            record.setStatus(IM800Message.MessageStatus.INCOMING_READ);
        }
        return recordManager.saveAll() ? 0 : -3;
    }

    /**
     * Marks every unread incoming message of the room as read; answers how many were marked.
     */
    public static int markAllAsRead(String roomId) {
        RecordManager recordManager = new RecordManager();
        List<ChatMessageRecord> unread = recordManager.queryWhere(TABLE, "roomId=? AND status=?",
                new String[]{roomId, IM800Message.MessageStatus.INCOMING_UNREAD.name()});
        for (ChatMessageRecord record : unread) {
            record.setStatus(IM800Message.MessageStatus.INCOMING_READ);
        }
        int marked = recordManager.saveAll() ? unread.size() : 0;
        DatabaseFactory.ChatRoomDao.markRoomRead(roomId);
        return marked;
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
