package com.m800.sdk.chat;

/**
 * A participant of a chat room.
 */
public interface IM800ChatRoomParticipant {

    enum ParticipantType {
        INVALID,
        M800_USER,
        M800_SYSTEM,
        SMS
    }

    String getRoomID();

    ParticipantType getParticipantType();
}
