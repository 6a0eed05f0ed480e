/*
 * Builds a membership element that lists groups as ChatMemberList entries. The groups are gathered
 * through addGroup and can be read back as an unmodifiable view.
 */
package com.elvavo.channel.packet.groupchat;

import com.google.common.collect.Sets;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatMemberList;

import java.util.Collections;
import java.util.Set;

import org.jivesoftware.smack.packet.IQ;

public class GroupMembershipListRequest extends ElvavoIq {
	Set<ChatMemberList> groups = Sets.newHashSet();

	public GroupMembershipListRequest() {
		// This request is typed RESULT, not GET or SET.
		setType(IQ.Type.RESULT);
	}

	@Override
	public String getChildElementXML() {

		StringBuilder builder = new StringBuilder();
		builder.append("<membership xmlns=\"").append("urn:elvavo:group").append("\">");

		for (ChatMemberList group : groups) {
			builder.append(group.toXml());
		}

		builder.append("</membership>");

		return builder.toString();
	}

	public void addGroup(ChatMemberList group) {
		// contains and add on a HashSet both depend on ChatMemberList's equals and hashCode. A
		// group already present is not added again.
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}

	/**
	 * This is a read-only view of the live set, so groups added later still show up through it.
	 */
	public Set<ChatMemberList> getGroups() {
		return Collections.unmodifiableSet(groups);
	}
}
