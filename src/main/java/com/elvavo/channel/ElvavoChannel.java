package com.elvavo.channel;

import com.elvavo.chat.ElvavoMessage;

import org.jivesoftware.smack.packet.Packet;

/**
 * The live connection to the IM service as the chat layer sees it.
 */
public interface ElvavoChannel extends PacketChannel {

    boolean isConnected();

    /**
     * Sends a chat message; answers an ElvavoError code, NO_ERROR once it is on its way.
     */
    int sendMessage(ElvavoMessage message);

    /**
     * Sends any stanza as it writes itself (a presence, a receipt, an answer to another user's
     * request); answers NO_ERROR once it is written.
     */
    int send(Packet packet);
}
