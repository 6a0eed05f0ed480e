/*
 * Builds the typed child elements of chat stanzas and writes them as XML. Each TypedElement keeps
 * an ordered map of string attributes plus optional text, and its typed getters parse those
 * strings back, so both the constructors and create only fill that map. create picks the subclass
 * for a parsed element, builds it with empty arguments, then copies the parsed attributes and text
 * over whatever the constructor set. MessageAddresses and IntArrayElement are not elements; they
 * only build XML strings.
 */
package com.elvavo.chat;

import android.text.TextUtils;

import com.m800.sdk.IM800Message;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Elements a message or request carries besides its body.
 */
public class MessageElementFactory {

    /**
     * The element of this type read from a message, made from its attributes and text.
     */
    static TypedElement create(MessageElementType type, Map<String, String> attributes, String text) {
        TypedElement element;
        switch (type) {
            case XMPP_NICK:
                element = new XmppNick();
                break;
            case GROUP_ERROR:
                element = new GroupErrorElement(text);
                break;
            case CHATSTATES_COMPOSING:
            case CHATSTATES_ACTIVE:
                element = new ChatStateElement(type);
                break;
            case RECEIPT_REQUEST:
            case RECEIPT_RECEIVED:
            case DISPLAYED:
                element = new ReceiptElement(type, null);
                break;
            case CONTENT:
                element = new ContentElement(null, null, null);
                break;
            case EMBEDDED_FILE:
                // Constructor defaults survive when the stanza lacks them: a parsed embedded file
                // with no size still reports size 0 and writes size="0".
                element = new EmbeddedFile(null, 0, 0);
                break;
            case EPHEMERAL_DATA:
                element = new EphemeralData(text, 0);
                break;
            // SPECIAL and any type not listed above become a SpecialElement.
            default:
                element = new SpecialElement();
                break;
        }
        // Parsed values overwrite same-named constructor values, and the parsed text replaces any
        // constructor text; this is how an XmppNick gets its nick.
        element.attributes.putAll(attributes);
        element.text = text;
        return element;
    }

    /**
     * An element of a known type: its attributes and text, written as one XML element.
     */
    public abstract static class TypedElement implements ElvavoMessage.Element {

        private final MessageElementType type;
        /**
         * Insertion order is kept, so toXML writes attributes in the order they were put, which
         * for parsed elements is their document order.
         */
        final Map<String, String> attributes = new LinkedHashMap<>();
        String text;

        TypedElement(MessageElementType type) {
            this.type = type;
        }

        public MessageElementType getType() {
            return type;
        }

        @Override
        public String getElementName() {
            return type.getName();
        }

        @Override
        public String getNamespace() {
            return type.getNamespace();
        }

        /**
         * A null value is skipped, so the attribute stays absent and the getters fall back to
         * their defaults; other values are stored through String.valueOf, so a float duration of 3
         * is written as 3.0.
         */
        void put(String name, Object value) {
            if (value != null) {
                attributes.put(name, String.valueOf(value));
            }
        }

        @Override
        public CharSequence toXML() {
            StringBuilder xml = new StringBuilder("<").append(getElementName()).append(" xmlns=\"")
                    .append(getNamespace()).append('"');
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                xml.append(' ').append(attribute.getKey()).append("=\"")
                        .append(TextUtils.htmlEncode(attribute.getValue())).append('"');
            }
            // Null text gives a self-closing tag, while empty text gives an open and close pair.
            if (text == null) {
                return xml.append("/>");
            }
            // Both attribute values and text go through htmlEncode, so characters such as < and &
            // are written as entities.
            return xml.append('>').append(TextUtils.htmlEncode(text)).append("</")
                    .append(getElementName()).append('>');
        }
    }

    /**
     * The sender's nickname.
     */
    public static class XmppNick extends TypedElement {

        public XmppNick() {
            super(MessageElementType.XMPP_NICK);
        }

        public void setNick(String nick) {
            text = nick;
        }
    }

    /**
     * The sender's typing state; its name is the state's element name.
     */
    public static class ChatStateElement extends TypedElement {

        public ChatStateElement(MessageElementType state) {
            super(state);
        }

        public String getName() {
            return getElementName();
        }
    }

    /**
     * A delivery receipt request, a receipt or a displayed mark for the message of the id.
     */
    public static class ReceiptElement extends TypedElement {

        public ReceiptElement(MessageElementType type, String messageId) {
            super(type);
            // put skips a null id, so a receipt built by create has no id until the parsed
            // attributes are copied in.
            put("id", messageId);
        }

        public String getId() {
            return attributes.get("id");
        }
    }

    /**
     * What a message carries and where it was sent from, when it says so.
     */
    public static class ContentElement extends TypedElement {

        public ContentElement(IM800Message.MessageContentType contentType, Double latitude, Double longitude) {
            super(MessageElementType.CONTENT);
            put("type", contentType);
            put("lat", latitude);
            put("lon", longitude);
        }

        public IM800Message.MessageContentType getContentType() {
            String type = attributes.get("type");
            try {
                // A missing type reads as normal, and a name that valueOf does not know reads as
                // unsupport, so an unrecognised content type from the channel does not fail the
                // message.
                return type == null ? IM800Message.MessageContentType.normal : IM800Message.MessageContentType.valueOf(type);
            } catch (IllegalArgumentException e) {
                return IM800Message.MessageContentType.unsupport;
            }
        }

        public Double getLatitude() {
            // Coordinates are stored only when given, so null here means the message carried no
            // location, not zero.
            return attributes.containsKey("lat") ? Double.valueOf(attributes.get("lat")) : null;
        }

        public Double getLongitude() {
            return attributes.containsKey("lon") ? Double.valueOf(attributes.get("lon")) : null;
        }
    }

    /**
     * The file a media message points at on the file server.
     */
    public static class EmbeddedFile extends TypedElement {

        public EmbeddedFile(String url, long size, float duration) {
            super(MessageElementType.EMBEDDED_FILE);
            put("url", url);
            // size and duration are primitives and are always stored, so every constructed
            // embedded file writes both attributes, with 0 when unknown.
            put("size", size);
            put("duration", duration);
        }

        public String getUrl() {
            return attributes.get("url");
        }

        public long getSize() {
            return attributes.containsKey("size") ? Long.parseLong(attributes.get("size")) : 0;
        }

        public float getDuration() {
            return attributes.containsKey("duration") ? Float.parseFloat(attributes.get("duration")) : 0;
        }
    }

    /**
     * The image of an ephemeral message, Base64, with the seconds it stays shown.
     */
    public static class EphemeralData extends TypedElement {

        public EphemeralData(String data, int ttl) {
            super(MessageElementType.EPHEMERAL_DATA);
            text = data;
            // ttl is always written, 0 included; the Base64 data is the element text rather than
            // an attribute.
            put("ttl", ttl);
        }

        public String getData() {
            return text;
        }

        public int getTtl() {
            return attributes.containsKey("ttl") ? Integer.parseInt(attributes.get("ttl")) : 0;
        }
    }

    /**
     * Names that give a message a special meaning, such as a shared location.
     */
    public static class SpecialElement extends TypedElement {

        public SpecialElement(String... names) {
            super(MessageElementType.SPECIAL);
            // With no names the attribute is left out, and getNames then returns an empty array.
            if (names.length > 0) {
                put("names", TextUtils.join(",", names));
            }
        }

        /**
         * The names in ascending order.
         */
        public String[] getNames() {
            String names = attributes.get("names");
            // Names are split on commas and then sorted, so the given order is not kept:
            // constructing with b and a returns a, b.
            String[] result = TextUtils.isEmpty(names) ? new String[0] : names.split(",");
            Arrays.sort(result);
            return result;
        }
    }

    /**
     * The text a group request's error answer explains itself with.
     */
    public static class GroupErrorElement extends TypedElement {

        public GroupErrorElement(String text) {
            super(MessageElementType.GROUP_ERROR);
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * The addresses a stanza is meant for (XEP-0033), each with its kind.
     */
    public static class MessageAddresses {

        public enum Type {
            to, cc, bcc
        }

        private final StringBuilder addresses = new StringBuilder();

        public void addAddress(Type type, String address) {
            // Addresses are appended in call order; only the address is encoded, because the type
            // comes from the enum.
            addresses.append("<address type=\"").append(type.name()).append("\" jid=\"")
                    .append(TextUtils.htmlEncode(address)).append("\"/>");
        }

        public String toXml() {
            // With no addresses added, this still writes an empty addresses element.
            return "<addresses xmlns=\"http://jabber.org/protocol/address\">" + addresses + "</addresses>";
        }
    }

    /**
     * Numbers sent as one features element, a feature child each.
     */
    public static class IntArrayElement {

        private final int[] values;

        public IntArrayElement(int[] values) {
            // The array is kept, not copied, so changes made to it before toXml show in the
            // output.
            this.values = values;
        }

        public String toXml() {
            StringBuilder xml = new StringBuilder("<features xmlns=\"urn:elvavo:feature\">");
            for (int value : values) {
                // Writes one feature child per value in array order; an empty array gives an empty
                // features element.
                xml.append("<feature>").append(value).append("</feature>");
            }
            return xml.append("</features>").toString();
        }
    }
}
