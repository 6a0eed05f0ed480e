/*
 * Builds an IM800ChatMessage snapshot from a database ChatMessageEntry and its ChatMessageRecord,
 * with ChatRoomTypeMapper and ChatUtils turning stored codes into SDK enums. The constructor sets
 * every field once. After that, updateData applies partial changes that arrive as a Bundle of
 * strings, and it can change only the date, sender, recipient, status and displayed flag. Message
 * ID, room, room type, direction, content type and location keep their loaded values. The setters
 * are package-private, so only this package can alter an instance.
 */
package com.m800.sdk.chat.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.m800.sdk.IM800Message;
import com.m800.sdk.chat.IM800ChatMessage;
import com.m800.sdk.chat.IM800ChatRoom;
import com.m800.sdk.chat.M800MessageLocation;
import com.elvavo.ElvavoLogger;
import com.elvavo.database.ChatMessageEntry;
import com.elvavo.database.ChatMessageRecord;
import com.google.common.base.Enums;

import java.util.Date;

class ChatMessageImpl implements IM800ChatMessage {
    private static final String TAG = ChatMessageImpl.class.getSimpleName();

    private String messageID;
    private String roomID;
    private IM800ChatRoom.ChatRoomType roomType;
    private Direction direction;
    private String senderJID;
    private String recipientJID;
    private Date date;
    private Status status;
    private ContentType contentType;
    /**
     * Stays null when the record holds no location, and getLocation then returns null.
     */
    private M800MessageLocation location;
    /**
     * Raw displayed flag as loaded or updated; isDisplayed reports it only while the status is
     * OutgoingClientReceived.
     */
    private boolean displayed;

    /**
     * Reads the room type and both JIDs from the entry itself and every other field from its
     * message record.
     */
    ChatMessageImpl(ChatMessageEntry chatMessageEntry) {
        ChatMessageRecord chatMessageRecord = chatMessageEntry.getMessageRecord();

        setMessageID(chatMessageRecord.getMessageId());
        setRoomID(chatMessageRecord.getRoomId());
        setRoomType(ChatRoomTypeMapper.toChatRoomType(chatMessageEntry.getChatType()));
        setDate(new Date(chatMessageRecord.getDateMillis(-1L)));
        setDirection(ChatUtils.toDirection(chatMessageRecord.getDirection()));
        setSenderJID(chatMessageEntry.getSenderJID());
        setRecipientJID(chatMessageEntry.getRecipientJID());
        setStatus(ChatUtils.toChatStatus(chatMessageRecord.getStatus()));
        setContentType(ChatUtils.toContentTypeFromRecord(chatMessageRecord));
        setDisplayed(chatMessageRecord.isDisplayed());
        double longitude = chatMessageRecord.getLongitude();
        double latitude = chatMessageRecord.getLatitude();
        // -1 marks a message without location
        if (longitude != -1 && latitude != -1) {
            setLocation(new M800MessageLocation(longitude, latitude));
        }
    }

    void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    void setRoomType(IM800ChatRoom.ChatRoomType type) {
        this.roomType = type;
    }

    void setDate(Date date) {
        this.date = date;
    }

    void setDirection(Direction direction) {
        this.direction = direction;
    }

    void setSenderJID(String senderJID) {
        this.senderJID = senderJID;
    }

    void setRecipientJID(String recipientJID) {
        this.recipientJID = recipientJID;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    void setLocation(M800MessageLocation location) {
        this.location = location;
    }

    void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    @Override
    public String getMessageID() {
        return messageID;
    }

    @Override
    public String getRoomID() {
        return roomID;
    }

    @Override
    public IM800ChatRoom.ChatRoomType getRoomType() {
        return roomType;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public String getSenderJID() {
        return senderJID;
    }

    @Override
    public String getRecipientJID() {
        return recipientJID;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public M800MessageLocation getLocation() {
        return location;
    }

    /**
     * Needs both the flag and status OutgoingClientReceived, so an incoming message always reads
     * false, and an outgoing one at OutgoingServerReceived with the flag set still reads false.
     */
    @Override
    public boolean isDisplayed() {
        return getStatus() == Status.OutgoingClientReceived && displayed;
    }

    @Override
    public void updateData(Bundle data) {
        // data must not be null, because keySet() is called on it directly. Keys that name no
        // ChatMessageValue, and keys whose value has no case in the switch, are ignored.
        for (String key : data.keySet()) {
            // Keys must match ChatMessageValue constant names exactly, e.g. "Status" or
            // "IsDisplayed".
            ChatMessageValue value = Enums.getIfPresent(ChatMessageValue.class, key).orNull();
            if (value == null) {
                continue;
            }

            // The try sits inside the loop, so a value that fails to parse skips only its own key
            // and the rest of the Bundle is still applied.
            try {
                // Every value is read as a String; a Bundle entry of another type reads as null.
                String dataStr = data.getString(key);

                switch (value) {
                    case Date:
                        // Expects epoch milliseconds as decimal text; null or non-numeric text
                        // throws NumberFormatException and the old date is kept.
                        setDate(new Date(Long.parseLong(dataStr)));
                        break;
                    case SenderJID:
                        setSenderJID(dataStr);
                        break;
                    case RecipientJID:
                        setRecipientJID(dataStr);
                        break;
                    case Status:
                        // The text must be the name of an IM800Message.MessageStatus constant,
                        // which ChatUtils then maps to a Status; any other name makes valueOf
                        // throw and the status stays unchanged.
                        setStatus(ChatUtils.toChatStatus(IM800Message.MessageStatus.valueOf(dataStr)));
                        break;
                    case IsDisplayed:
                        // Only the exact string "1" sets the flag; "0", "true" or a null value all
                        // clear it.
                        setDisplayed(TextUtils.equals(dataStr, "1"));
                        break;
                }
            } catch (Exception e) {
                ElvavoLogger.debug(TAG, "Failed to update data", e);
            }
        }
    }
}
