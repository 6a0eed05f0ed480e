package com.elvavo.channel.packet.filter;

import org.jivesoftware.smack.packet.d;

/**
 * Decides which packets a collector or listener gets.
 */
public abstract class PacketFilter {

    public abstract boolean accept(d packet);
}
