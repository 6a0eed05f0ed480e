/*
 * Provides one lazily built group chat room manager per process; the synchronized getInstance
 * builds only one, even when first calls race.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.muc.IM800MultiUserChatRoomManager;

/**
 * The group chat rooms.
 */
public class MultiUserChatRoomManagerImpl implements IM800MultiUserChatRoomManager {

    private static MultiUserChatRoomManagerImpl instance;

    public static synchronized IM800MultiUserChatRoomManager getInstance() {
        if (instance == null) {
            instance = new MultiUserChatRoomManagerImpl();
        }
        return instance;
    }
}
