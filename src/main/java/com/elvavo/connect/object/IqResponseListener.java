package com.elvavo.connect.object;

import com.elvavo.channel.packet.IqPacket;

/**
 * The response to an IQ sent on the channel, by the id it was sent with, or its error.
 */
public interface IqResponseListener {

    void onResponse(String id, IqPacket packet);

    void onError(IqPacket packet);
}
