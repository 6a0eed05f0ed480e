package com.elvavo.channel.packet.filter;

import org.jivesoftware.smack.packet.Packet;

/**
 * Decides which packets a collector or listener gets.
 */
public abstract class PacketFilter {

    public abstract boolean accept(Packet packet);
}
