package com.elvavo.channel.packet;

import org.jivesoftware.smack.packet.Presence;

/**
 * The SDK's presence packet.
 */
public class ElvavoPresence extends Presence {
}
