/*
 * Builds a query for a group that carries the group id and a member list inside the query element.
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatMemberList;

public class GroupInfoRequest extends ElvavoIq {

	private String groupId;
	private ChatMemberList members;

	@Override
	public String getChildElementXML() {

		StringBuilder childElementXML = new StringBuilder();

		// setMembers must be called first, because members.toXml() is called with no null check.
		// An unset groupId is written as "null".
		childElementXML.append("<").append("query")
		        .append(" id=\"").append(groupId).append("\" xmlns=\"")
		        .append("urn:elvavo:group").append("\">")
		        .append(members.toXml()).append("</")
		        .append("query").append(">");

		return childElementXML.toString();
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setMembers(ChatMemberList members) {
		this.members = members;
	}

	public ChatMemberList getMembers() {

		return members;
	}
}
