package com.elvavo.chat;

import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.DBSmsMessage;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;

/**
 * A chat message as it travels on the channel.
 */
public class ElvavoMessage extends Message {

    /**
     * Messages in use, by message id; an entry goes once nothing else holds its message.
     */
    public static final Map<String, WeakReference<ElvavoMessage>> cache = new ConcurrentHashMap<>();

    private ChatMessageRecord chatMessage;
    private DBSmsMessage smsMessage;

    /**
     * The stored row of this message.
     */
    public ChatMessageRecord getChatMessage() {
        return chatMessage;
    }

    /**
     * The stored SMS delivery of this message, for an SMS.
     */
    public DBSmsMessage getSmsMessage() {
        return smsMessage;
    }
}
