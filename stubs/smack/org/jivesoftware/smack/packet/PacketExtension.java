/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * PacketExtension, an element a packet carries inside it.
 */
package org.jivesoftware.smack.packet;

public interface PacketExtension {

    CharSequence toXML();

    String getElementName();

    String getNamespace();
}
