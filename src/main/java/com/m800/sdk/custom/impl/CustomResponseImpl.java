/*
 * Captures the sender, child-element attributes and payload of a custom response packet when it is
 * built and exposes them through getters. The attribute map is stored exactly as the packet
 * returned it.
 */
package com.m800.sdk.custom.impl;

import com.m800.sdk.custom.IM800CustomResponse;
import com.elvavo.channel.packet.CustomResponsePacket;

import java.util.Map;

public class CustomResponseImpl implements IM800CustomResponse {
    private String from;
    private Map<String, String> attributes;
    private String payload;

    CustomResponseImpl(CustomResponsePacket packet) {
        this.from = packet.getFrom();
        this.attributes = packet.getChildElementAttributes();
        this.payload = packet.getPayload();
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public Map<String, String> getAttributes() {
        return attributes;
    }

    @Override
    public String getPayload() {
        return payload;
    }
}
