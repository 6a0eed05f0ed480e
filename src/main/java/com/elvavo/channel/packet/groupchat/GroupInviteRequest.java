/*
 * Builds a SET request that invites members to a group. Members gathered through addMembers are
 * written after the optional group info, inside an invite element that carries the group id.
 * Nothing about the members is changed here.
 */
package com.elvavo.channel.packet.groupchat;

import com.google.common.collect.Sets;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatGroupInfo;
import com.elvavo.chat.ElvavoChatMember;

import java.util.Set;

import org.jivesoftware.smack.packet.IQ;

public class GroupInviteRequest extends ElvavoIq {

	/**
	 * Final, and never reassigned. Repeated addMembers calls add to one HashSet, which drops
	 * members judged equal.
	 */
	private final Set<ElvavoChatMember> members = Sets.newHashSet();
	private String groupId;
    private ChatGroupInfo chatInfo = null;

	public GroupInviteRequest() {
		setType(IQ.Type.SET);
	}

	public void setGroupId(String groupId) {

		this.groupId = groupId;
	}

	/**
	 * Adds every member of the given set. Calling it again adds more and does not replace the
	 * earlier ones.
	 */
	public void addMembers(final Set<ElvavoChatMember> chatMembers) {

		members.addAll(chatMembers);
	}

    public void setChatInfo(final ChatGroupInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

	@Override
	public String getChildElementXML() {

        final StringBuilder childElementXML = new StringBuilder();
        childElementXML.append("<").append("invite").append(" id=\"")
                .append(groupId).append("\" xmlns=\"")
                .append("urn:elvavo:group").append("\">");

        // Group info comes before the members when present, the same order used by the other group
        // requests.
        if (chatInfo != null) {
            childElementXML.append(chatInfo.toXml());
        }
		for (ElvavoChatMember member : members) {
			childElementXML.append(member.toXml());
		}

		childElementXML.append("</").append("invite").append(">");

		return childElementXML.toString();
	}
}
