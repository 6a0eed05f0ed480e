/*
 * Names each element a chat message can carry by its element name and XML namespace, and maps a
 * parsed element back to its constant through of().
 */
package com.elvavo.chat;

/**
 * The elements a chat message can carry, by element name and namespace.
 */
public enum MessageElementType {
    XMPP_NICK("nick", "http://jabber.org/protocol/nick"),
    GROUP_ERROR("group-error", "urn:elvavo:group"),
    CHATSTATES_COMPOSING("composing", "http://jabber.org/protocol/chatstates"),
    CHATSTATES_ACTIVE("active", "http://jabber.org/protocol/chatstates"),
    RECEIPT_REQUEST("request", "urn:xmpp:receipts"),
    RECEIPT_RECEIVED("received", "urn:xmpp:receipts"),
    DISPLAYED("displayed", "urn:xmpp:chat-markers:0"),
    CONTENT("content", "urn:elvavo:message"),
    EMBEDDED_FILE("file", "urn:elvavo:file"),
    EPHEMERAL_DATA("ephemeral", "urn:elvavo:ephemeral"),
    SPECIAL("special", "urn:elvavo:special");

    private final String name;
    private final String namespace;

    MessageElementType(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    /**
     * The type with this element name and namespace, or null.
     */
    public static MessageElementType of(String name, String namespace) {
        // Scans the eleven constants in order, and both name and namespace must match, so "active"
        // under another namespace gives null. A null argument also gives null, because equals is
        // called on the constant's own field.
        for (MessageElementType type : values()) {
            if (type.name.equals(name) && type.namespace.equals(namespace)) {
                return type;
            }
        }
        return null;
    }
}
