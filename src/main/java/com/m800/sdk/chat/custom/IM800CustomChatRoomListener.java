package com.m800.sdk.chat.custom;

import java.util.Date;

/**
 * Told of custom chat rooms created, changed and removed, on the main thread.
 */
public interface IM800CustomChatRoomListener {

    void onChatRoomCreated(String roomID);

    void onChatRoomRemoved(String roomID);

    void onLastUpdateTimeChanged(String roomID, Date lastUpdate);

    void onMemberJoined(String roomID, IM800CustomChatRoomParticipant participant, Date joinTime);

    void onMemberLeft(String roomID, IM800CustomChatRoomParticipant participant);

    void onAttributeChanged(String roomID, String attributeName, String attributeValue);
}
