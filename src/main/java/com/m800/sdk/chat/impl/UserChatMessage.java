package com.m800.sdk.chat.impl;

import com.elvavo.database.ChatMessageViewRecord;

/**
 * A message a user wrote: text, location and the like.
 */
class UserChatMessage extends ChatMessageImpl {

    UserChatMessage(ChatMessageViewRecord record) {
        super(record);
    }
}
