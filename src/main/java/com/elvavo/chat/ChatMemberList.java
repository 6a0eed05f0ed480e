package com.elvavo.chat;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A group's name and members. Two lists are equal when both hold the same name and members.
 */
public class ChatMemberList {

    private String name;
    private final Set<ElvavoChatMember> members = new LinkedHashSet<>();

    public void addMember(ElvavoChatMember member) {
        members.add(member);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A members element, with the name as its attribute when one is set.
     */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<members");
        if (name != null) {
            xml.append(" name=\"").append(TextUtils.htmlEncode(name)).append('"');
        }
        xml.append('>');
        for (ElvavoChatMember member : members) {
            xml.append(member.toXml());
        }
        return xml.append("</members>").toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatMemberList && Objects.equals(name, ((ChatMemberList) o).name)
                && members.equals(((ChatMemberList) o).members);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, members);
    }
}
