/*
 * Converts a chat message between the stanza text on the channel, the in-memory message and its
 * stored row. parse reads stanza XML into a message, with its body, error details and known child
 * elements built by MessageElementFactory, and toXML writes the same shape back. getMessage
 * rebuilds a message from its stored row and media item. setChatMessage attaches a row and
 * registers the message in the shared weak cache, which getMessage checks first. Status and
 * content type come from the attached row when there is one, and otherwise from the elements.
 */
package com.elvavo.chat;

import android.util.Xml;

import com.m800.sdk.IM800Message;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.packet.ElvavoPacket;
import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.DBSmsMessage;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.MediaItemRecord;
import com.elvavo.database.RecordManager;
import com.elvavo.type.ElvavoError;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;
import org.xmlpull.v1.XmlPullParser;

/**
 * A chat message as it travels on the channel: its body and elements, and the stored row it
 * belongs to once it is sent or received.
 */
public class ElvavoMessage extends Message implements ElvavoPacket {

    private static final String TAG = "ElvavoMessage";

    /**
     * An element a message carries besides its body.
     */
    public interface Element extends PacketExtension {
    }

    /**
     * The typing states a message can tell.
     */
    public enum MessageState {
        COMPOSING,
        ACTIVE
    }

    /**
     * Messages in use, by message id; an entry goes once nothing else holds its message.
     */
    public static final Map<String, WeakReference<ElvavoMessage>> cache = new ConcurrentHashMap<>();

    /**
     * Set only through setChatMessage, which also caches the message; while it is null, getStatus
     * returns null and getContentType falls back to the content element.
     */
    private ChatMessageRecord chatMessage;
    private DBSmsMessage smsMessage;
    private IM800Message.MessageType type = IM800Message.MessageType.chat;
    private String body;
    /**
     * Set by parse from an error element; a non-null errorType marks the message as an error in
     * getElvavoError and lets parse read errorCondition and errorText from the error's children.
     */
    private String errorType;
    private String errorCondition;
    private String errorText;

    /**
     * Builds an unsent message with no id, body or row; it enters the cache only once a row is
     * attached through setChatMessage.
     */
    public static ElvavoMessage create(String recipient, IM800Message.MessageType type) {
        ElvavoMessage message = new ElvavoMessage();
        message.setTo(recipient);
        message.type = type;
        return message;
    }

    /**
     * The message of this id, from the cache or else from its stored row; null when none is
     * stored.
     */
    public static ElvavoMessage getMessage(String messageId, RecordManager recordManager) {
        // A reference whose message was already collected reads as null, so it counts as a miss
        // and the message is rebuilt from storage.
        WeakReference<ElvavoMessage> reference = cache.get(messageId);
        ElvavoMessage message = reference != null ? reference.get() : null;
        if (message != null) {
            return message;
        }
        ChatMessageRecord record = DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, recordManager);
        if (record == null) {
            return null;
        }
        message = new ElvavoMessage();
        message.setPacketID(messageId);
        message.setTo(record.getRoomId());
        message.body = record.getBody();
        // The stored row uses -1 for a missing coordinate; mapping it to null makes the content
        // element leave out lat or lon, because put skips null values.
        message.addElement(new MessageElementFactory.ContentElement(record.getContentType(),
                record.getLatitude() != -1 ? record.getLatitude() : null,
                record.getLongitude() != -1 ? record.getLongitude() : null));
        if (record.getSpecialElement() != null) {
            message.addElement(record.getSpecialElement());
        }
        // The embedded file sits on the media item row, not the message row, so media messages
        // need this second lookup.
        MediaItemRecord media = DatabaseFactory.MediaItemDao.findMediaItemByMessage(messageId, recordManager);
        if (media != null && media.getEmbeddedFile() != null) {
            message.addElement(media.getEmbeddedFile());
        }
        // Attaching the row also caches the rebuilt message, so while it is held the next lookup
        // of this id returns this same object.
        message.setChatMessage(record);
        return message;
    }

    /**
     * Reads a message stanza as {@link #toXML()} writes it; null when it is none.
     */
    public static ElvavoMessage parse(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(xml));
            ElvavoMessage message = null;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Depth 1 is the root; a root other than message makes the whole input unreadable,
                // so the deeper branches always have a message to fill.
                if (parser.getDepth() == 1) {
                    if (!"message".equals(name)) {
                        return null;
                    }
                    message = new ElvavoMessage();
                    message.setPacketID(parser.getAttributeValue(null, "id"));
                    message.setTo(parser.getAttributeValue(null, "to"));
                    message.setFrom(parser.getAttributeValue(null, "from"));
                    String type = parser.getAttributeValue(null, "type");
                    // Only groupchat and error are recognised; any other type attribute, or none,
                    // becomes chat.
                    message.type = "groupchat".equals(type) ? IM800Message.MessageType.groupchat
                            : "error".equals(type) ? IM800Message.MessageType.error : IM800Message.MessageType.chat;
                } else if (parser.getDepth() == 2 && "body".equals(name)) {
                    message.body = parser.nextText();
                } else if (parser.getDepth() == 2 && "error".equals(name)) {
                    message.errorType = parser.getAttributeValue(null, "type");
                } else if (parser.getDepth() == 3 && message.errorType != null) {
                    if ("text".equals(name)) {
                        message.errorText = parser.nextText();
                    } else {
                        message.errorCondition = name;
                    }
                } else if (parser.getDepth() == 2) {
                    MessageElementType type = MessageElementType.of(name, parser.getNamespace());
                    if (type != null) {
                        Map<String, String> attributes = new LinkedHashMap<>();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        // readText consumes everything up to this element's end tag, so the
                        // children of a known element are folded into its text and are not visited
                        // by the loop.
                        message.addElement(MessageElementFactory.create(type, attributes, readText(parser)));
                    }
                }
            }
            return message;
        } catch (Exception e) {
            ElvavoLogger.debug(TAG, "Unreadable message " + xml, e);
            return null;
        }
    }

    /**
     * Collects all text inside the current element in order, nested children's text included, and
     * stops at the end tag at the starting depth; for <x>a<y>b</y></x> it returns ab, and for an
     * element with no text it returns null rather than an empty string.
     */
    private static String readText(XmlPullParser parser) throws Exception {
        StringBuilder text = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() != depth) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text = (text == null ? new StringBuilder() : text).append(parser.getText());
            }
        }
        return text == null ? null : text.toString();
    }

    public IM800Message.MessageType getType() {
        return type;
    }

    void setType(IM800Message.MessageType type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The stored row of this message.
     */
    public ChatMessageRecord getChatMessage() {
        return chatMessage;
    }

    /**
     * Package-private so only chat code can attach a row; a later message attached to the same id
     * replaces the earlier cache entry.
     */
    void setChatMessage(ChatMessageRecord chatMessage) {
        this.chatMessage = chatMessage;
        cache.put(chatMessage.getMessageId(), new WeakReference<>(this));
    }

    /**
     * The stored SMS delivery of this message, for an SMS.
     */
    public DBSmsMessage getSmsMessage() {
        return smsMessage;
    }

    public IM800Message.MessageStatus getStatus() {
        return chatMessage != null ? chatMessage.getStatus() : null;
    }

    /**
     * What the message carries: as stored, or else as its content element says.
     */
    public IM800Message.MessageContentType getContentType() {
        // The stored row wins over any content element, so once a row is attached, changes to the
        // element no longer affect this value.
        if (chatMessage != null) {
            return chatMessage.getContentType();
        }
        MessageElementFactory.ContentElement content = (MessageElementFactory.ContentElement) getElement(MessageElementType.CONTENT);
        return content != null ? content.getContentType() : IM800Message.MessageContentType.normal;
    }

    public Element getElement(MessageElementType type) {
        return (Element) getExtension(type.getName(), type.getNamespace());
    }

    public void addElement(Element element) {
        addExtension(element);
    }

    @Override
    public ElvavoError getElvavoError() {
        if (errorType == null) {
            return ElvavoError.NO_ERROR;
        }
        // Only bad-request has its own code; any other condition, or an error element with no
        // condition child, maps to UNKNOWN.
        return "bad-request".equals(errorCondition) ? ElvavoError.BAD_REQUEST : ElvavoError.UNKNOWN;
    }

    @Override
    public String getErrorMessage() {
        return errorText;
    }

    @Override
    public String getErrorCondition() {
        return errorCondition;
    }

    @Override
    public XMPPError.Type getErrorType() {
        // The parsed type is upper-cased to match the enum constant names, so cancel becomes
        // CANCEL; null means no error element was read.
        return errorType == null ? null : XMPPError.Type.valueOf(errorType.toUpperCase(Locale.ROOT));
    }

    @Override
    public CharSequence toXML() {
        StringBuilder xml = new StringBuilder("<message");
        writeAddressing(xml);
        writeAttribute(xml, "type", type.name());
        xml.append('>');
        if (body != null) {
            xml.append("<body>").append(escape(body)).append("</body>");
        }
        writeExtensions(xml);
        return xml.append("</message>");
    }
}
