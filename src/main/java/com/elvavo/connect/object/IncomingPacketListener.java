package com.elvavo.connect.object;

import org.jivesoftware.smack.packet.Packet;

/**
 * Takes the stanzas the IM service sends that are not answers to the SDK's own requests:
 * messages, presences and requests of other users. Called on the connection's reader thread, so
 * it should hand longer work on.
 */
public interface IncomingPacketListener {

    void processPacket(Packet packet);
}
