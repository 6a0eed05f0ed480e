package com.m800.sdk.chat.sms;

/**
 * The chat rooms whose messages go out as SMS.
 */
public interface IM800SMSChatRoomManager {
}
