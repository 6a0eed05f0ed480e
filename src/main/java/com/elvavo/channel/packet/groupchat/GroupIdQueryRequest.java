/*
 * Builds a query for one group by id in the group namespace, as a self-closing element. A groupId
 * that was never set is written as the text "null".
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.channel.packet.ElvavoIq;

public class GroupIdQueryRequest extends ElvavoIq {

	private String groupId;

	public GroupIdQueryRequest() {

	}

	@Override
	public String getChildElementXML() {

        return "<" + "query" + " id=\"" + groupId + "\" xmlns=\"" + "urn:elvavo:group" + "\" />";
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
