/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * the message packet, written with its extensions.
 */
package org.jivesoftware.smack.packet;

public class Message extends Packet {

    @Override
    public CharSequence toXML() {
        StringBuilder xml = new StringBuilder("<message");
        writeAddressing(xml);
        xml.append('>');
        writeExtensions(xml);
        return xml.append("</message>");
    }
}
