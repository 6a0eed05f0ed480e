package com.elvavo.channel.packet;

import java.util.Map;

/**
 * The answer to a {@link CustomRequestPacket}: the attributes of its query element and the text
 * inside it.
 */
public class CustomResponsePacket extends IqPacket {

    private Map<String, String> attributes;
    private String payload;

    public Map<String, String> getChildElementAttributes() {
        return attributes;
    }

    public void setChildElementAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
