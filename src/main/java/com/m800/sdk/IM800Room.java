package com.m800.sdk;

/**
 * A room of the chat engine.
 */
public interface IM800Room {

    /**
     * Who a room's messages go to.
     */
    enum RoomType {
        USER,
        GROUP,
        SMS,
        SYSTEM_TEAM,
        CUSTOM
    }
}
