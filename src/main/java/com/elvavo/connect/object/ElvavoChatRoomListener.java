/*
 * Callbacks for the lifecycle and membership of chat rooms, each keyed by the room id; some also
 * carry the room's chat type, and the member callbacks carry the participant's stored record.
 */
package com.elvavo.connect.object;

import com.elvavo.chat.ElvavoChatType;
import com.elvavo.database.ChatParticipantRecord;

import java.util.Date;

/**
 * Told of chat rooms created, changed and removed, and of their members.
 */
public interface ElvavoChatRoomListener {

    void onChatRoomCreated(String roomId, ElvavoChatType type);

    void onChatRoomRemoved(String roomId, ElvavoChatType type);

    void onLastUpdateChanged(String roomId, ElvavoChatType type, Date lastUpdate);

    void onRoomNameChanged(String roomId, String roomName);

    void onMemberJoined(String roomId, ElvavoChatType type, ChatParticipantRecord record);

    /**
     * The record is a ChatParticipantRecord, whose status reads 0 once the participant has left.
     */
    void onMemberLeft(String roomId, ElvavoChatType type, ChatParticipantRecord record);

    void onRoomUpdated(String roomId);

    void onEmailChanged(String roomId, String email);

    void onParticipantUpdated(String roomId, ChatParticipantRecord record);

    /**
     * The room's messages were deleted.
     */
    void onRoomDataChanged(String roomId);

    void onAttributeChanged(String roomId, String key, String value);
}
