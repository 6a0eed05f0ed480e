package com.m800.sdk.chat.impl;

import com.elvavo.database.ChatMessageViewRecord;

/**
 * A message whose content is a file: image, audio or video.
 */
class MediaChatMessage extends ChatMessageImpl {

    MediaChatMessage(ChatMessageViewRecord record) {
        super(record);
    }
}
