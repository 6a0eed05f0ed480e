package com.elvavo.chat;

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
}
