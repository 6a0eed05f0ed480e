/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * the presence packet. An available presence carries no type attribute, as XMPP writes it; the
 * subscription types ask for, grant, cancel or refuse a contact.
 */
package org.jivesoftware.smack.packet;

public class Presence extends Packet {

    public enum Type {
        available, unavailable, subscribe, subscribed, unsubscribe, unsubscribed
    }

    private Type type = Type.available;
    private String status;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder xml = new StringBuilder("<presence");
        writeAddressing(xml);
        if (type != Type.available) {
            writeAttribute(xml, "type", type.name());
        }
        xml.append('>');
        if (status != null) {
            xml.append("<status>").append(escape(status)).append("</status>");
        }
        writeExtensions(xml);
        return xml.append("</presence>");
    }
}
