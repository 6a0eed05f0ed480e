package com.elvavo.chat;

/**
 * Kinds of chat room. The ordinal is stored in the chat room table and the name in the
 * participant table, so the order is fixed.
 */
public enum ElvavoChatType {
    NATIVE,
    GROUP,
    SMS,
    SYSTEM_TEAM,
    CUSTOM,
    BROADCAST_INVISIBLE,
    INVALID
}
