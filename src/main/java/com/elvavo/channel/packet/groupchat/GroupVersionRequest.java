package com.elvavo.channel.packet.groupchat;

import com.elvavo.channel.packet.ElvavoIq;

/**
 * Asks about a group at a version: both are written on the query. Only the id can be read back.
 */
public class GroupVersionRequest extends ElvavoIq {

	private String groupId;
	/**
	 * Stays -1 until setVersion is called.
	 */
	private long version = -1;

	public GroupVersionRequest() {

	}

	public String getGroupId() {

		return groupId;
	}

	public void setGroupId(String groupId) {

		this.groupId = groupId;
	}

	public void setVersion(long version) {

		this.version = version;
	}

	@Override
	public String getChildElementXML() {

		return "<query id=\"" + groupId + "\" version=\"" + version + "\" xmlns=\"urn:elvavo:group\" />";
	}
}
