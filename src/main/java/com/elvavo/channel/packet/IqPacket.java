package com.elvavo.channel.packet;

/**
 * The IQ packet under the name the connection code uses: an {@link ElvavoIq}.
 */
public class IqPacket extends ElvavoIq {
}
