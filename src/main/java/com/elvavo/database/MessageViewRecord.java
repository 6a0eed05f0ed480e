package com.elvavo.database;

import com.elvavo.chat.ElvavoChatType;

/**
 * A chat message with its media item, its room's type and its participants' JIDs.
 */
public class MessageViewRecord implements ChatMessageEntry {

    private ChatMessageRecord message;
    private MediaItemRecord mediaItem;
    ElvavoChatType chatType;
    String senderJid;
    String recipientJid;

    public void setMessage(ChatMessageRecord message) {
        this.message = message;
    }

    public void setMediaItem(MediaItemRecord mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public ChatMessageRecord getMessageRecord() {
        return message;
    }

    /**
     * The type of the message's room, looked up when the view did not bring it.
     */
    @Override
    public ElvavoChatType getChatType() {
        if (chatType == null && message != null) {
            ChatRoomRecord room = DatabaseFactory.ChatRoomDao.findOrCreateChatRoom(message.getRoomId(), false, new RecordManager());
            chatType = room != null ? room.getType() : null;
        }
        return chatType;
    }

    @Override
    public String getSenderJID() {
        return senderJid;
    }

    @Override
    public String getRecipientJID() {
        return recipientJid;
    }

    /**
     * Seconds an ephemeral message stays shown; 0 without a media item.
     */
    public long getEphemeralTtl() {
        return mediaItem != null ? mediaItem.getEphemeralTtl() : 0;
    }
}
