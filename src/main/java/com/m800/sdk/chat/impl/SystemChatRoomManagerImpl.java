package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.sc.IM800SystemChatRoomManager;

/**
 * The manager of the system chat room, the room the carrier's system team writes to the user in;
 * one for each carrier.
 */
public class SystemChatRoomManagerImpl implements IM800SystemChatRoomManager {

    private static SystemChatRoomManagerImpl instance;

    private final String carrier;

    private SystemChatRoomManagerImpl(String carrier) {
        this.carrier = carrier;
    }

    public static synchronized IM800SystemChatRoomManager getInstance(String carrier) {
        if (instance == null || !instance.carrier.equals(carrier)) {
            instance = new SystemChatRoomManagerImpl(carrier);
        }
        return instance;
    }
}
