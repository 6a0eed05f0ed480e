/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * Packet, the packet every stanza extends. Each packet gets its own id when it is made, so an answer
 * can be matched to it.
 */
package org.jivesoftware.smack.packet;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Packet {

    private static final String ID_PREFIX = UUID.randomUUID().toString().substring(0, 5) + "-";
    private static final AtomicLong ID_COUNTER = new AtomicLong();

    private String packetID = ID_PREFIX + ID_COUNTER.getAndIncrement();
    private String to;
    private String from;
    private final List<PacketExtension> extensions = new CopyOnWriteArrayList<>();

    /**
     * The packet as it goes on the stream.
     */
    public abstract CharSequence toXML();

    public String getPacketID() {
        return packetID;
    }

    public void setPacketID(String packetID) {
        this.packetID = packetID;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addExtension(PacketExtension extension) {
        extensions.add(extension);
    }

    /**
     * The first extension with this element name and namespace, or null.
     */
    public PacketExtension getExtension(String elementName, String namespace) {
        for (PacketExtension extension : extensions) {
            if (extension.getElementName().equals(elementName) && extension.getNamespace().equals(namespace)) {
                return extension;
            }
        }
        return null;
    }

    /**
     * Writes the id, to and from attributes that are set.
     */
    protected void writeAddressing(StringBuilder xml) {
        writeAttribute(xml, "id", packetID);
        writeAttribute(xml, "to", to);
        writeAttribute(xml, "from", from);
    }

    protected void writeExtensions(StringBuilder xml) {
        for (PacketExtension extension : extensions) {
            xml.append(extension.toXML());
        }
    }

    protected static void writeAttribute(StringBuilder xml, String name, String value) {
        if (value != null) {
            xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
