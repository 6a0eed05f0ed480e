package com.m800.sdk.chat;

import java.util.Date;

/**
 * Represents a chat room in M800 SDK.
 */
public interface IM800ChatRoom {
    /**
     * Supported chat room types.
     */
    enum ChatRoomType {
        /**
         * System chat room.
         */
        SYSTEM,
        /**
         * Single user (conversation) chat room.
         */
        SUC,
        /**
         * Multiple user (group) chat room.
         */
        MUC,
        /**
         * SMS chat room.
         */
        SMS,
        /**
         * Custom chat room.
         */
        CUSTOM,
        /**
         * Represents an invalid chat room.
         */
        INVALID
    }

    /**
     * Get unique room ID.
     *
     * @return Unique room ID.
     */
    String getRoomID();

    /**
     * Get chat room type.
     *
     * @return Chat room type.
     */
    ChatRoomType getChatRoomType();

    /**
     * Get the message draft of this chat room.
     *
     * @return message draft of this chat room.
     */
    String getDraftMessage();

    /**
     * Get the creation date of the chat room.
     *
     * @return Creation date of the chat room.
     */
    Date getCreationDate();

    /**
     * Get the last chat update date of the chat room.
     *
     * @return The last chat update date of the chat room.
     */
    Date getLastUpdateDate();
}
