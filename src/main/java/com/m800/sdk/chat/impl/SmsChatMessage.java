package com.m800.sdk.chat.impl;

import com.elvavo.database.ChatMessageViewRecord;

/**
 * A message sent as SMS.
 */
class SmsChatMessage extends ChatMessageImpl {

    SmsChatMessage(ChatMessageViewRecord record) {
        super(record);
    }
}
