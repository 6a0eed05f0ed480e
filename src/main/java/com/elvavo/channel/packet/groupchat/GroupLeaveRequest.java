/*
 * Builds a SET request to leave a group. The element is self-closing unless group info is
 * attached, in which case that info is wrapped inside it.
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatGroupInfo;

import org.jivesoftware.smack.packet.IQ;

public class GroupLeaveRequest extends ElvavoIq {

	private final String groupId;
    private ChatGroupInfo chatInfo;

	public GroupLeaveRequest(final String groupId) {
		// This check runs only when the JVM has assertions enabled. Otherwise a null id is
		// accepted and written as "null".
		assert groupId != null;

		setType(IQ.Type.SET);
		this.groupId = groupId;
	}

	public void setChatInfo(final ChatGroupInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	@Override
	public String getChildElementXML() {

		StringBuilder childElementXML = new StringBuilder();
		childElementXML.append("<").append("leave").append(" id=\"")
				.append(groupId).append("\" xmlns=\"")
				.append("urn:elvavo:group").append("\"");

        // With info the output is <leave ...>info</leave>. Without it the output is <leave ... />.
        if (chatInfo != null) {
            childElementXML.append(">");
            childElementXML.append(chatInfo.toXml());
            childElementXML.append("</").append("leave").append(">");
        }
        else {
            childElementXML.append(" />");
        }

		return childElementXML.toString();
	}
}
