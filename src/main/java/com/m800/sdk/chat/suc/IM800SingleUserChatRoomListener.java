package com.m800.sdk.chat.suc;

import java.util.Date;

/**
 * Told of one-to-one chat rooms created, removed and updated.
 */
public interface IM800SingleUserChatRoomListener {

    void onChatRoomCreated(String roomID);

    void onChatRoomRemoved(String roomID);

    void onLastUpdateTimeChanged(String roomID, Date lastUpdate);
}
