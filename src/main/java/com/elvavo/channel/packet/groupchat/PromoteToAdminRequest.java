/*
 * Builds a changeroles SET request that makes the chosen members of a group into admins. Members
 * collect in a set. When the XML is built, each member is given the Admin role and written after
 * the optional group info.
 */
package com.elvavo.channel.packet.groupchat;

import com.google.common.collect.Sets;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatGroupInfo;
import com.elvavo.chat.ElvavoChatMember;

import java.util.Collection;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;

public class PromoteToAdminRequest extends ElvavoIq {

    /**
     * A HashSet, so members judged equal by ElvavoChatMember's equals and hashCode are sent once.
     */
    private Set<ElvavoChatMember> members = Sets.newHashSet();
    private final String groupId;
    private ChatGroupInfo chatInfo = null;

    public PromoteToAdminRequest(final String groupId) {
        setType(IQ.Type.SET);

        this.groupId = groupId;
    }

    public void addMembers(final Collection<ElvavoChatMember> chatMembers) {
        members.addAll(chatMembers);
    }

    public void setChatInfo(final ChatGroupInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    @Override
    public String getChildElementXML() {

        final StringBuilder childElementXML = new StringBuilder();
        childElementXML.append("<").append("changeroles").append(" id=\"")
                .append(groupId).append("\" xmlns=\"")
                .append("urn:elvavo:group").append("\">");

        if (chatInfo != null) {
            childElementXML.append(chatInfo.toXml());
        }

        for (ElvavoChatMember member : members) {
            // This sets the role on the caller's member objects, and the change remains after
            // serialisation.
            member.setRole(ElvavoChatMember.Role.Admin);
            childElementXML.append(member.toXml());
        }

        childElementXML.append("</").append("changeroles").append(">");

        return childElementXML.toString();
    }
}
