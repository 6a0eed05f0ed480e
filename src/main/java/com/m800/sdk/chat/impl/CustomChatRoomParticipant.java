/*
 * Participant of a custom room that carries a map of custom attributes. Reads go to the in-memory
 * map. setCustomAttribute writes both to that map and to storage, keyed by the participant
 * record's row id.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.custom.IM800CustomChatRoomParticipant;
import com.elvavo.chat.ElvavoChatMember;
import com.elvavo.database.ChatParticipantRecord;

import java.util.Collections;
import java.util.Map;

public class CustomChatRoomParticipant extends ChatRoomParticipantImpl implements IM800CustomChatRoomParticipant {

    /**
     * Row id of the participant record, used as the storage key for this member's attributes;
     * distinct from participantId.
     */
    private final long memberId;
    private final Map<String, String> customAttributes;
    private final String participantId;

    public CustomChatRoomParticipant(ChatParticipantRecord record, Map<String, String> customAttributes) {
        super(record);

        memberId = record.getId();
        this.customAttributes = customAttributes;
        participantId = record.getParticipantId();
    }

    @Override
    public String getParticipantId() {
        return participantId;
    }

    @Override
    public Map<String, String> getCustomAttributes() {
        // Read-only view of the shared map, so values set later through setCustomAttribute are
        // visible through it.
        return Collections.unmodifiableMap(customAttributes);
    }

    @Override
    public String getCustomAttribute(String attributeName) {
        return customAttributes.get(attributeName);
    }

    @Override
    public void setCustomAttribute(String attributeName, String attributeValue) {
        customAttributes.put(attributeName, attributeValue);
        ElvavoChatMember.setCustomAttribute(memberId, attributeName, attributeValue);
    }
}
