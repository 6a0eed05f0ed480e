package com.m800.sdk.chat.custom;

import java.util.List;

/**
 * Creates, finds, lists and deletes custom chat rooms, and tells listeners of their changes.
 */
public interface IM800CustomChatRoomManager {

    /**
     * The room of this id, created when there is none.
     */
    IM800CustomChatRoom createChatRoom(String roomID);

    /**
     * The custom room of this id, or null.
     */
    IM800CustomChatRoom getChatRoomById(String roomID);

    /**
     * Every custom room, the most recently updated first.
     */
    List<IM800CustomChatRoom> getChatRooms();

    /**
     * True when the room was deleted.
     */
    boolean deleteChatRoom(String roomID);

    List<IM800CustomChatRoomParticipant> getParticipants(String roomID);

    void addChatRoomListener(IM800CustomChatRoomListener listener);

    void addChatRoomListener(String roomID, IM800CustomChatRoomListener listener);

    void removeChatRoomListener(IM800CustomChatRoomListener listener);
}
