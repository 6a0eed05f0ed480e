package com.m800.sdk.chat.custom;

import com.m800.sdk.chat.IM800ChatRoom;

import java.util.Map;

/**
 * A chat room the app defines, with named attributes of its own.
 */
public interface IM800CustomChatRoom extends IM800ChatRoom {

    Map<String, String> getCustomAttributes();

    String getCustomAttribute(String attributeName);

    void setCustomAttribute(String attributeName, String attributeValue);
}
