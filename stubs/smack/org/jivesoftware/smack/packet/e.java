/*
 * Stand-in for the renamed build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * e, a packet extension, an element a packet carries inside it.
 */
package org.jivesoftware.smack.packet;

public interface e {

    CharSequence toXML();

    String getElementName();

    String getNamespace();
}
