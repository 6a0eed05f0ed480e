package com.elvavo.connect.impl;

import com.elvavo.channel.ElvavoChannel;

/**
 * The SDK's connection to the IM service, as the chat layer reaches it.
 */
public class ElvavoConnectImpl {

    private static final ElvavoConnectImpl INSTANCE = new ElvavoConnectImpl();

    private volatile ElvavoChannel channel;

    public static ElvavoConnectImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The live channel, or null while there is no connection.
     */
    public ElvavoChannel getChannel() {
        return channel;
    }
}
