package com.m800.sdk.chat.custom;

import com.m800.sdk.chat.IM800ChatRoomParticipant;

import java.util.Map;

/**
 * A participant of a custom chat room, with named attributes of its own.
 */
public interface IM800CustomChatRoomParticipant extends IM800ChatRoomParticipant {

    String getParticipantId();

    Map<String, String> getCustomAttributes();

    String getCustomAttribute(String attributeName);

    void setCustomAttribute(String attributeName, String attributeValue);
}
