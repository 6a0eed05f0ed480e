/*
 * Writes an app-defined request as the IQ's child element: one self-closing query element in the
 * custom namespace, carrying one attribute per entry of the map set beforehand.
 */
package com.elvavo.channel.packet;

import android.text.TextUtils;

import java.util.Map;

/**
 * A request the app defines: its attributes are written on one query element.
 */
public class CustomRequestPacket extends IqPacket {

    private Map<String, String> attributes;

    public void setChildElementAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder xml = new StringBuilder("<query xmlns=\"urn:elvavo:custom\"");
        if (attributes != null) {
            for (Map.Entry<String, String> attribute : attributes.entrySet()) {
                // Each value goes through htmlEncode, so quotes or ampersands in a value cannot
                // end the attribute early.
                xml.append(' ').append(attribute.getKey()).append("=\"")
                        .append(TextUtils.htmlEncode(attribute.getValue())).append('"');
            }
        }
        return xml.append("/>").toString();
    }
}
