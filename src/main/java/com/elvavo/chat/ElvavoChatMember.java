package com.elvavo.chat;

import android.text.TextUtils;

import com.elvavo.database.DatabaseFactory;

import java.util.Locale;
import java.util.Map;

/**
 * A member of a group or custom chat room. Members are equal when they have the same jid,
 * whatever their roles.
 */
public class ElvavoChatMember {

    /**
     * The member's role in its room. The ordinal is stored in the participant table, so the
     * order is fixed.
     */
    public enum Role {
        Creator,
        Admin,
        Member
    }

    private static final String ATTRIBUTE_TYPE = "chatMember";

    private final String jid;
    private Role role;

    /**
     * The attributes of the participant with this row id, in a map of its own.
     */
    public static Map<String, String> getCustomAttributes(long participantId) {
        return DatabaseFactory.AttributeDao.loadAttributes(ATTRIBUTE_TYPE, String.valueOf(participantId));
    }

    public static void setCustomAttribute(long participantId, String name, String value) {
        DatabaseFactory.AttributeDao.saveAttribute(ATTRIBUTE_TYPE, name, String.valueOf(participantId), value);
    }

    public ElvavoChatMember(String jid) {
        this.jid = jid;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    /**
     * A member element with the jid, and the role in lower case when one is set.
     */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<member jid=\"").append(TextUtils.htmlEncode(jid)).append('"');
        if (role != null) {
            xml.append(" role=\"").append(role.name().toLowerCase(Locale.ROOT)).append('"');
        }
        return xml.append("/>").toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ElvavoChatMember && jid.equals(((ElvavoChatMember) o).jid);
    }

    @Override
    public int hashCode() {
        return jid.hashCode();
    }
}
