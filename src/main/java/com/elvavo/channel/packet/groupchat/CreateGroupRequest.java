/*
 * Builds the SET request that creates a group. The create element in the group namespace carries
 * optional group info and then the member list, which also holds the group name. Members and the
 * name build up in the ChatMemberList until the request is serialised.
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatGroupInfo;
import com.elvavo.chat.ChatMemberList;
import com.elvavo.chat.ElvavoChatMember;

import org.jivesoftware.smack.packet.IQ;

public class CreateGroupRequest extends ElvavoIq {

	private ChatMemberList members;
    private ChatGroupInfo chatInfo;

	public CreateGroupRequest() {
		setType(IQ.Type.SET);
		// Made here, so addMember and setGroupName always have a list to write into.
		members = new ChatMemberList();
	}

	@Override
	public String getChildElementXML() {
		StringBuilder builder = new StringBuilder();

		builder.append("<").append("create xmlns=\"").append("urn:elvavo:group").append("\">");
        // Group info is optional. When it is given, it comes before the member list.
        if (chatInfo != null) {
            builder.append(chatInfo.toXml());
        }
		builder.append(members.toXml());
		builder.append("</").append("create").append(">");

		return builder.toString();
	}

	public void addMember(ElvavoChatMember chatMember) {

		members.addMember(chatMember);
	}

	public void setChatInfo(final ChatGroupInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	/**
	 * The name is kept on the member list, not on this request, so it goes out inside the list's
	 * XML.
	 */
	public void setGroupName(String name) {

		members.setName(name);
	}
}
