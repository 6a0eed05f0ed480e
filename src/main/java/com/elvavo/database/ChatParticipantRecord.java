package com.elvavo.database;

import com.elvavo.chat.ElvavoChatType;

import java.util.Date;

/**
 * A member of a chat room; identity_type holds the ElvavoChatType name and role the
 * ElvavoChatMember.Role ordinal.
 */
public class ChatParticipantRecord extends DbRecord {

    public static final ElvavoTable TABLE = ElvavoTable.ChatParticipant;

    @Override
    public ElvavoTable getTable() {
        return TABLE;
    }

    public String getJid() {
        return getValue("jid");
    }

    public void setJid(String jid) {
        setValue("jid", jid);
    }

    public String getRoomId() {
        return getValue("roomId");
    }

    public void setRoomId(String roomId) {
        setValue("roomId", roomId);
    }

    public ElvavoChatType getChatType() {
        String type = getValue("identity_type");
        return type != null ? ElvavoChatType.valueOf(type) : null;
    }

    public void setIdentityType(ElvavoChatType type) {
        setValue("identity_type", type.name());
    }

    public void setRole(int role) {
        setValue("role", role);
    }

    /**
     * The participant's id in its room: its identity.
     */
    public String getParticipantId() {
        return getValue("identity_id");
    }

    /**
     * 1 while the participant is in the room, 0 once it has left.
     */
    public int getStatus() {
        return getInt("status", 1);
    }

    public void setStatus(int status) {
        setValue("status", status);
    }

    public Date getJoinTime() {
        Long time = getLongOrNull("joinTime");
        return time != null ? new Date(time) : null;
    }

    public void setJoinTime(long time) {
        setValue("joinTime", time);
    }
}
