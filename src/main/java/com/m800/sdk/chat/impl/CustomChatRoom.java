/*
 * Wraps a custom chat-room record together with that room's custom attribute map.
 * setCustomAttribute updates both the in-memory map and the stored value for the room.
 * getCustomAttributes returns a read-only view of the same map, so later changes show through it.
 */
package com.m800.sdk.chat.impl;

import android.text.TextUtils;

import com.m800.sdk.chat.custom.IM800CustomChatRoom;
import com.elvavo.chat.ElvavoCustomChatRoom;
import com.elvavo.database.ChatRoomRecord;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

public class CustomChatRoom extends ChatRoomImpl implements IM800CustomChatRoom {

    private final Map<String, String> customAttributes;

    public CustomChatRoom(ChatRoomRecord record, @Nonnull Map<String, String> customAttributes) {
        super(record);
        // The given map is stored as is, so the caller and this room share it.
        this.customAttributes = customAttributes;
    }

    @Override
    public Map<String, String> getCustomAttributes() {
        return Collections.unmodifiableMap(customAttributes);
    }

    @Override
    public String getCustomAttribute(String attributeName) {
        return customAttributes.get(attributeName);
    }

    @Override
    public void setCustomAttribute(String attributeName, String attributeValue) {
        // Empty or null names are rejected before either the local map or the stored attributes
        // are touched.
        if (TextUtils.isEmpty(attributeName)) {
            throw new IllegalArgumentException("Attribute name is null or empty!");
        }

        customAttributes.put(attributeName, attributeValue);
        ElvavoCustomChatRoom.setCustomAttribute(getRoomID(), attributeName, attributeValue);
    }
}
