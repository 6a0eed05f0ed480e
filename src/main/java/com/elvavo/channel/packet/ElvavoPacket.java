package com.elvavo.channel.packet;

import com.elvavo.type.ElvavoError;

import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A stanza the IM service answered with, as the chat layer reads its error.
 */
public interface ElvavoPacket {

    /**
     * NO_ERROR for a stanza that carries no error.
     */
    ElvavoError getElvavoError();

    String getErrorMessage();

    String getErrorCondition();

    XMPPError.Type getErrorType();

    PacketExtension getExtension(String elementName, String namespace);
}
