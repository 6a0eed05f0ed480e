package com.elvavo.channel.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * The SDK's IQ packet. An answer may carry the server's error (condition and description) or the
 * SDK's own error (code, domain and message).
 */
public class ElvavoIq extends IQ {

    private ElvavoPacketError error;
    private PacketError packetError;

    @Override
    public String getChildElementXML() {
        return null;
    }

    public ElvavoPacketError getError() {
        return error;
    }

    public void setError(ElvavoPacketError error) {
        this.error = error;
    }

    public PacketError getPacketError() {
        return packetError;
    }

    public void setPacketError(PacketError packetError) {
        this.packetError = packetError;
    }
}
