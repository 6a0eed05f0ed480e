/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack) that the SDK
 * is built on and that no registry serves in this shape:
 * the reading end of an XMPP stream, for both ends of a connection. It reads the opening stream
 * tag into an ElvavoSSOPacket, then each stanza into a packet of its kind (an IQ, a Message or a
 * Presence) that keeps the element it was read from and writes itself back the same way.
 */
package org.jivesoftware.smack;

import android.util.Xml;

import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.Packet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Reader;
import java.util.Map;

public class PacketReader {

    /**
     * The other end closed the stream with a stream error; the condition names it, for example
     * "not-authorized" or "conflict".
     */
    public static class StreamError extends IOException {
        public final String condition;

        public StreamError(String condition) {
            super("stream error: " + condition);
            this.condition = condition;
        }
    }

    private final XmlPullParser parser;

    public PacketReader(Reader reader) throws IOException {
        try {
            parser = Xml.newPullParser();
            // Unlike Smack's own PacketReader, which is given the connection, parses on a thread
            // of its own and hands stanzas to listeners, this stub is pulled by its caller:
            // readHeader once, then readPacket until it gives null.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /**
     * Reads up to and with the opening stream tag.
     */
    public ElvavoSSOPacket readHeader() throws IOException {
        try {
            while (parser.next() != XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    throw new IOException("stream closed before its header");
                }
            }
            if (!"stream:stream".equals(parser.getName())) {
                throw new IOException("not a stream: " + parser.getName());
            }
            ElvavoSSOPacket header = new ElvavoSSOPacket();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                String value = parser.getAttributeValue(i);
                switch (parser.getAttributeName(i)) {
                    case "id": header.setStreamId(value); break;
                    case "from": header.setFrom(value); break;
                    case "to": header.setTo(value); break;
                    case "xml:lang": header.setLanguage(value); break;
                    case "elvavo:appkey": header.setAppKey(value); break;
                    case "version": header.setVersion(value); break;
                    case "sso:token": header.setToken(value); break;
                    case "sso:result": header.setResult(value); break;
                    case "verify:capabilities": header.g(value); break;
                    case "verify:expires": header.h(value); break;
                    case "verify:capsig": header.i(value); break;
                    case "verify:nonce": header.j(value); break;
                    case "verify:sig": header.k(value); break;
                    default: break;
                }
            }
            return header;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    /**
     * The next stanza, or null once the other end has closed the stream.
     *
     * @throws StreamError when the other end sent a stream error
     */
    public Packet readPacket() throws IOException {
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.START_TAG) {
                if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                    return null;
                }
            }
            XmlElement element = readElement("jabber:client");
            switch (element.getElementName()) {
                case "iq":
                    return address(new ReceivedIQ(element), element);
                case "message":
                    return address(new ReceivedMessage(element), element);
                case "presence":
                    return address(new ReceivedPresence(element), element);
                case "stream:error":
                    // Smack parses a stream error into its own StreamError packet and reports it
                    // to the connection's listeners; this stub throws it to the caller of
                    // readPacket instead, naming only the first child element.
                    throw new StreamError(element.getChildren().isEmpty()
                            ? "undefined-condition" : element.getChildren().get(0).getElementName());
                // Smack's reader handles stream:features and the TLS and SASL replies itself; here
                // any top-level element other than iq, message, presence or stream:error ends
                // reading with an IOException.
                default:
                    throw new IOException("unknown stanza " + element.getElementName());
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    private XmlElement readElement(String inherited) throws IOException, XmlPullParserException {
        String xmlns = parser.getAttributeValue(null, "xmlns");
        XmlElement element = new XmlElement(parser.getName(), xmlns != null ? xmlns : inherited);
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                element.addChild(readElement(element.getNamespace()));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text = (text == null ? new StringBuilder() : text).append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new IOException("stream ended inside " + element.getElementName());
            }
        }
        if (text != null && (element.getChildren().isEmpty() || text.toString().trim().length() > 0)) {
            element.setText(text.toString());
        }
        return element;
    }

    private static Packet address(Packet packet, XmlElement element) {
        packet.setPacketID(element.getAttribute("id"));
        packet.setTo(element.getAttribute("to"));
        packet.setFrom(element.getAttribute("from"));
        for (XmlElement child : element.getChildren()) {
            packet.addExtension(child);
        }
        return packet;
    }

    /**
     * Writes the attributes other than id, to and from, which the packet itself holds.
     */
    private static void writeOtherAttributes(StringBuilder xml, XmlElement element) {
        for (Map.Entry<String, String> attribute : element.getAttributes().entrySet()) {
            String name = attribute.getKey();
            if (!name.equals("id") && !name.equals("to") && !name.equals("from")) {
                xml.append(' ').append(name).append("=\"").append(Packet.escape(attribute.getValue())).append('"');
            }
        }
    }

    public static class ReceivedIQ extends IQ {
        private final XmlElement element;

        ReceivedIQ(XmlElement element) {
            this.element = element;
            Type type = Type.fromString(element.getAttribute("type"));
            if (type != null) {
                setType(type);
            }
        }

        public XmlElement getElement() {
            return element;
        }

        @Override
        public CharSequence getChildElementXML() {
            if (element.getChildren().isEmpty()) {
                return null;
            }
            StringBuilder xml = new StringBuilder();
            for (XmlElement child : element.getChildren()) {
                xml.append(child.toXML());
            }
            return xml;
        }
    }

    public static class ReceivedMessage extends Message {
        private final XmlElement element;

        ReceivedMessage(XmlElement element) {
            this.element = element;
        }

        public XmlElement getElement() {
            return element;
        }

        @Override
        public CharSequence toXML() {
            StringBuilder xml = new StringBuilder("<message");
            writeAddressing(xml);
            writeOtherAttributes(xml, element);
            xml.append('>');
            writeExtensions(xml);
            return xml.append("</message>");
        }
    }

    public static class ReceivedPresence extends Presence {
        private final XmlElement element;

        ReceivedPresence(XmlElement element) {
            this.element = element;
            String type = element.getAttribute("type");
            setType(type == null ? Type.available : Type.valueOf(type));
        }

        public XmlElement getElement() {
            return element;
        }

        @Override
        public CharSequence toXML() {
            StringBuilder xml = new StringBuilder("<presence");
            writeAddressing(xml);
            writeOtherAttributes(xml, element);
            xml.append('>');
            writeExtensions(xml);
            return xml.append("</presence>");
        }
    }
}
