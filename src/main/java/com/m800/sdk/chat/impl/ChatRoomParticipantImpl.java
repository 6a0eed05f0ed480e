/*
 * Abstract base for chat room participants. When a concrete subclass is constructed, it stores the
 * room ID and a participant type derived from the record's chat type.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.IM800ChatRoomParticipant;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.database.ChatParticipantRecord;

abstract class ChatRoomParticipantImpl implements IM800ChatRoomParticipant {
    private String roomID;
    private ParticipantType participantType;

    ChatRoomParticipantImpl(ChatParticipantRecord chatRoomParticipantRecord) {
        setRoomID(chatRoomParticipantRecord.getRoomId());
        setParticipantType(toParticipantType(chatRoomParticipantRecord.getChatType()));
    }

    @Override
    public String getRoomID() {
        return roomID;
    }

    @Override
    public ParticipantType getParticipantType() {
        return participantType;
    }

    /**
     * Protected so subclasses can replace the values the constructor set.
     */
    protected void setRoomID(String roomId) {
        this.roomID = roomId;
    }

    protected void setParticipantType(ParticipantType participantType) {
        this.participantType = participantType;
    }

    /**
     * Starts from M800_USER and overrides it only for SYSTEM_TEAM, SMS, INVALID and
     * BROADCAST_INVISIBLE, so NATIVE, GROUP or CUSTOM all become M800_USER; a null type returns
     * INVALID before the switch.
     */
    private ParticipantType toParticipantType(ElvavoChatType elvavoChatType) {
        if (elvavoChatType == null) {
            return ParticipantType.INVALID;
        }

        ParticipantType participantType = ParticipantType.M800_USER;

        switch (elvavoChatType) {
            case SYSTEM_TEAM:
                participantType = ParticipantType.M800_SYSTEM;
                break;
            case SMS:
                participantType = ParticipantType.SMS;
                break;
            case INVALID:
            case BROADCAST_INVISIBLE:
                participantType = ParticipantType.INVALID;
                break;
        }

        return participantType;
    }
}
