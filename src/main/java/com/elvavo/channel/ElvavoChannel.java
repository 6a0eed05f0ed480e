package com.elvavo.channel;

import com.elvavo.chat.ElvavoMessage;

/**
 * The live connection to the IM service as the chat layer sees it.
 */
public interface ElvavoChannel extends PacketChannel {

    boolean isConnected();

    /**
     * Sends a chat message; answers an ElvavoError code, NO_ERROR once it is on its way.
     */
    int sendMessage(ElvavoMessage message);
}
