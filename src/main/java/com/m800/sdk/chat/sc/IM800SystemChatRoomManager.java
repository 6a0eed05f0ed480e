package com.m800.sdk.chat.sc;

/**
 * The chat room the carrier's system team writes to the user in.
 */
public interface IM800SystemChatRoomManager {
}
