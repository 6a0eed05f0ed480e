package com.elvavo.connect.impl;

import com.elvavo.channel.PacketChannel;

/**
 * The SDK's connection under the name its request managers use: the one ElvavoConnectImpl holds.
 */
public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The live channel, or null while there is no connection.
     */
    public PacketChannel getChannel() {
        return ElvavoConnectImpl.getInstance().getChannel();
    }
}
