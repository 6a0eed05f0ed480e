/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * an element as it was read from the stream, with its attributes, child elements and text; it
 * writes itself back as it was read. A stanza's child elements are its extensions.
 */
package org.jivesoftware.smack.packet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlElement implements PacketExtension {

    private final String name;
    private final String namespace;
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<XmlElement> children = new ArrayList<>();
    private String text;

    /**
     * The namespace is the element's own xmlns attribute, else the one it inherits.
     */
    public XmlElement(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    @Override
    public String getElementName() {
        return name;
    }

    @Override
    public String getNamespace() {
        return namespace;
    }

    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    /**
     * The attributes in the order they were read, xmlns included.
     */
    public Map<String, String> getAttributes() {
        return attributes;
    }

    /**
     * Sets the attribute, or removes it for a null value.
     */
    public XmlElement setAttribute(String attribute, String value) {
        if (value == null) {
            attributes.remove(attribute);
        } else {
            attributes.put(attribute, value);
        }
        return this;
    }

    public List<XmlElement> getChildren() {
        return children;
    }

    /**
     * The first child of this name, or null.
     */
    public XmlElement getChild(String childName) {
        for (XmlElement child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    public XmlElement addChild(XmlElement child) {
        children.add(child);
        return this;
    }

    /**
     * The text directly inside the element, or null when it has none.
     */
    public String getText() {
        return text;
    }

    public XmlElement setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder xml = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            Packet.writeAttribute(xml, attribute.getKey(), attribute.getValue());
        }
        if (children.isEmpty() && text == null) {
            return xml.append("/>");
        }
        xml.append('>');
        if (text != null) {
            xml.append(Packet.escape(text));
        }
        for (XmlElement child : children) {
            xml.append(child.toXML());
        }
        return xml.append("</").append(name).append('>');
    }
}
