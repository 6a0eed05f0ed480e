package com.m800.sdk.chat.suc;

import java.util.List;

/**
 * The one-to-one chat rooms.
 */
public interface IM800SingleUserChatRoomManager {

    /**
     * The room's participants: the user and the other user.
     */
    List<IM800SingleUserChatRoomParticipant> getParticipants(String roomID);

    /**
     * From now on the listener is told, on the main thread, of one-to-one rooms created, removed
     * and updated.
     */
    void addChatRoomListener(IM800SingleUserChatRoomListener listener);

    /**
     * The listener is told nothing more.
     */
    void removeChatRoomListener(IM800SingleUserChatRoomListener listener);
}
