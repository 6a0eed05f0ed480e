package com.elvavo.connect.object;

import com.elvavo.chat.MessageElementFactory;
import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.DBSmsMessage;
import com.elvavo.database.MediaItemRecord;

/**
 * Told of the chat messages the engine stores and changes, and of the peers' typing states.
 * Records come with exactly the values that changed as their pending values.
 */
public interface IMessageViewListener {

    /**
     * Whether the stored message is new or one of its values changed.
     */
    enum MessageEvent {
        CREATED,
        CHANGED
    }

    void onIncomingMessage(ChatMessageRecord record, MessageEvent event);

    void onOutgoingMessage(ChatMessageRecord record, MessageEvent event);

    /**
     * One of the two is given: the media item or the SMS delivery that changed.
     */
    void onMediaItemOrSmsChanged(MediaItemRecord mediaRecord, DBSmsMessage smsRecord);

    void onChatStateChanged(String roomId, String sender, MessageElementFactory.ChatStateElement state);
}
