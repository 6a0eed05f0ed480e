/*
 * Builds a SET request that removes members from a group. The group id is fixed in the
 * constructor. Members gathered through addMembers are written as they are, after the optional
 * group info, inside a kick element.
 */
package com.elvavo.channel.packet.groupchat;

import com.google.common.collect.Sets;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatGroupInfo;
import com.elvavo.chat.ElvavoChatMember;

import java.util.Collection;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;

public class GroupKickRequest extends ElvavoIq {

	private Set<ElvavoChatMember> members = Sets.newHashSet();
	private final String groupId;
    private ChatGroupInfo chatInfo = null;

	/**
	 * The id cannot change after construction, unlike GroupInviteRequest, which takes it through a
	 * setter.
	 */
	public GroupKickRequest(final String groupId) {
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
		childElementXML.append("<").append("kick").append(" id=\"")
				.append(groupId).append("\" xmlns=\"")
				.append("urn:elvavo:group").append("\">");

        // Group info is written first when it is set.
        if (chatInfo != null) {
            childElementXML.append(chatInfo.toXml());
        }
		// Each member is written with whatever role it already has. Unlike the changeroles
		// requests, nothing is set here.
		for (ElvavoChatMember member : members) {
			childElementXML.append(member.toXml());
		}

		childElementXML.append("</").append("kick").append(">");

		return childElementXML.toString();
	}
}
