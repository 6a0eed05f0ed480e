package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.sms.IM800SMSChatRoomManager;

/**
 * The chat rooms whose messages go out as SMS.
 */
public class SmsChatRoomManagerImpl implements IM800SMSChatRoomManager {

    private static SmsChatRoomManagerImpl instance;

    public static synchronized IM800SMSChatRoomManager getInstance() {
        if (instance == null) {
            instance = new SmsChatRoomManagerImpl();
        }
        return instance;
    }
}
