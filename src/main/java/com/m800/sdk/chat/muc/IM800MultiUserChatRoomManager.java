package com.m800.sdk.chat.muc;

/**
 * The group chat rooms.
 */
public interface IM800MultiUserChatRoomManager {
}
