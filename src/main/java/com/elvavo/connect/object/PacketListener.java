package com.elvavo.connect.object;

import com.elvavo.channel.packet.IqPacket;

/**
 * The answer to an IQ sent on the channel: its result, or the error it came back with.
 */
public interface PacketListener {

    void onResult(String category, IqPacket packet);

    void onError(IqPacket packet);
}
