package com.elvavo.database;

import com.elvavo.chat.ElvavoChatType;

/**
 * A chat message with what its room and participants tell about it.
 */
public interface ChatMessageEntry {

    ChatMessageRecord getMessageRecord();

    ElvavoChatType getChatType();

    String getSenderJID();

    String getRecipientJID();
}
