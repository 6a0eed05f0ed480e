package com.elvavo.channel.packet.filter;

import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ElvavoMessage;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

/**
 * This class allows you to filter for certain protocol packets based on their class.
 *
 */
public final class PacketClassFilter extends PacketFilter {

    // The class (or superclass or interface) of the packets we want to collect.
    private Class<?> filterClass;

    public PacketClassFilter(Class<?> packetClass) {
        this.filterClass = packetClass;
    }

    public PacketClassFilter() {
    }

    /**
     * Without a class every packet passes. With one, a Elvavo packet class also lets through any
     * plain packet of its kind, e.g. a ElvavoPresence filter passes every Presence.
     */
    @Override
    public boolean accept(Packet packet) {
        boolean accepted = true;

        if (filterClass != null) {
            accepted = filterClass.isInstance(packet);

            // A Elvavo packet class also accepts the plain packet of the same kind
            if (!accepted) {
                // Checked in this order, so a class assignable to several Elvavo types only takes
                // the first matching branch.
                if (ElvavoPresence.class.isAssignableFrom(filterClass)) {
                    accepted = packet instanceof Presence;
                }
                else if (ElvavoMessage.class.isAssignableFrom(filterClass)) {
                    accepted = packet instanceof Message;
                }
                else if (ElvavoIq.class.isAssignableFrom(filterClass)) {
                    accepted = packet instanceof IQ;
                }
            }
        }

        return accepted;
    }

}
