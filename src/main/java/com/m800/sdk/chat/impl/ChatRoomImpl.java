/*
 * Holds a snapshot of one chat room copied field by field from a ChatRoomRecord, with the stored
 * chat type turned into an SDK ChatRoomType by ChatRoomTypeMapper.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.IM800ChatRoom;
import com.elvavo.database.ChatRoomRecord;

import java.util.Date;

public class ChatRoomImpl implements IM800ChatRoom {
    private String roomID;
    private ChatRoomType chatRoomType;
    private Date creationDate;
    private Date lastUpdateDate;
    private String draftMessage;

    /**
     * The class is public but this constructor and the setters are package-private, so code
     * outside this package can read a room but never create or change one.
     */
    ChatRoomImpl(ChatRoomRecord chatRoomRecord) {
        setRoomID(chatRoomRecord.getRoomId());
        // A null or unmapped record type yields ChatRoomType.INVALID rather than null.
        setChatRoomType(ChatRoomTypeMapper.toChatRoomType(chatRoomRecord.getType()));
        setCreationDate(chatRoomRecord.getCreationDate());
        setLastUpdateDate(chatRoomRecord.getLastUpdateDate());
        setDraftMessage(chatRoomRecord.getDraftMessage());
    }

    void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    void setChatRoomType(ChatRoomType type) {
        this.chatRoomType = type;
    }

    void setCreationDate(Date date) {
        this.creationDate = date;
    }

    void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    void setDraftMessage(String draftMessage) {
        this.draftMessage = draftMessage;
    }

    @Override
    public String getRoomID() {
        return roomID;
    }

    @Override
    public ChatRoomType getChatRoomType() {
        return chatRoomType;
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    @Override
    public String getDraftMessage() {
        return draftMessage;
    }
}
