/*
 * Translates the database ElvavoChatType into the SDK ChatRoomType for ChatMessageImpl and
 * ChatRoomImpl.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.IM800ChatRoom;
import com.elvavo.chat.ElvavoChatType;

class ChatRoomTypeMapper {
    static IM800ChatRoom.ChatRoomType toChatRoomType(ElvavoChatType elvavoChatType) {
        if (elvavoChatType == null) {
            return IM800ChatRoom.ChatRoomType.INVALID;
        }

        switch (elvavoChatType) {
            case SMS:
                return IM800ChatRoom.ChatRoomType.SMS;
            case NATIVE:
                return IM800ChatRoom.ChatRoomType.SUC;
            case GROUP:
                return IM800ChatRoom.ChatRoomType.MUC;
            case SYSTEM_TEAM:
                return IM800ChatRoom.ChatRoomType.SYSTEM;
            case CUSTOM:
                return IM800ChatRoom.ChatRoomType.CUSTOM;
        }

        // Reached by any type without a case, e.g. INVALID or BROADCAST_INVISIBLE, so this method
        // never returns null.
        return IM800ChatRoom.ChatRoomType.INVALID;
    }
}
