package com.elvavo.channel;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.connect.object.IqResponseListener;
import com.elvavo.connect.object.PacketListener;

/**
 * The live connection to the IM service as its request senders see it. The send methods answer
 * an ElvavoError code, NO_ERROR once the packet is on its way; the answer reaches the listener.
 */
public interface PacketChannel {

    boolean isValid();

    int sendPacket(ElvavoIq packet, PacketListener listener);

    int sendIq(ElvavoIq packet, IqResponseListener listener);
}
