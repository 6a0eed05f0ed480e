package com.elvavo.chat;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A group's properties (its subject and such), written as one info element with a property
 * child each, in the order given.
 */
public class ChatGroupInfo {

    private final Map<String, String> properties;

    public ChatGroupInfo(Map<String, String> properties) {
        this.properties = new LinkedHashMap<>(properties);
    }

    public String toXml() {
        StringBuilder xml = new StringBuilder("<info>");
        for (Map.Entry<String, String> property : properties.entrySet()) {
            xml.append("<property name=\"").append(TextUtils.htmlEncode(property.getKey()))
                    .append("\" value=\"").append(TextUtils.htmlEncode(property.getValue())).append("\"/>");
        }
        return xml.append("</info>").toString();
    }
}
