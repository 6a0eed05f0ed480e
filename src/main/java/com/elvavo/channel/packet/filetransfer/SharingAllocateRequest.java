/*
 * Builds the GET request that asks the server to allocate storage for shared media. The message
 * content type picks a sharing feature value, and an optional transcode flag and the server type
 * become attributes on the allocate element. The element addresses either one group or a list of
 * message addresses, and then carries the feature value as an int-array element.
 */
package com.elvavo.channel.packet.filetransfer;

import com.m800.sdk.IM800Message;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.chat.ChatFeatureType;
import com.elvavo.chat.MessageElementFactory;

import org.jivesoftware.smack.packet.IQ;

public class SharingAllocateRequest extends ElvavoIq {

	private IM800Message.MessageContentType contentType;
	private boolean transcode = false;
	private MessageElementFactory.MessageAddresses addresses = new MessageElementFactory.MessageAddresses();
    private String groupId;
    /**
     * Requests use the mfs server type unless setServerType changes it.
     */
    private FileServerType serverType = FileServerType.mfs;

	public SharingAllocateRequest() {
		setType(IQ.Type.GET);
	}

	/**
	 * The no-argument constructor leaves contentType null, and getChildElementXML then treats that
	 * as video.
	 */
	public SharingAllocateRequest(IM800Message.MessageContentType type, boolean transcode) {
		setType(IQ.Type.GET);

		this.transcode = transcode;
		contentType = type;
	}

	@Override
	public String getChildElementXML() {

		String prevXml;
		// Only image and audio are matched. Any other content type, or null, gives SHARING_VIDEO.
		if (contentType == IM800Message.MessageContentType.image) {
			prevXml = buildAllocateXml(ChatFeatureType.SHARING_IMAGE);
		} else if (contentType == IM800Message.MessageContentType.audio) {
			prevXml = buildAllocateXml(ChatFeatureType.SHARING_AUDIO);
		} else {
			prevXml = buildAllocateXml(ChatFeatureType.SHARING_VIDEO);
		}

		return prevXml;
	}

	public String buildAllocateXml(ChatFeatureType feature) {

		StringBuilder builder = new StringBuilder();
		builder.append("<").append("allocate")
				.append(" type=\"").append(getServerType().name()).append("\"");
		builder.append(" xmlns=\"").append("urn:elvavo:filesharing")
				.append("\"");
		// transcode="1" is written only when the flag is true. Otherwise the attribute is left
		// out.
		if (transcode) {
			builder.append(" transcode=\"1\"").append(">");
		} else {
			builder.append(">");
		}

        // When a group id is set, the group element replaces the address list completely.
        // Addresses added with addAddress are then ignored.
        if (groupId != null) {
            builder.append("<").append("group").append(" id=\"").append(groupId).append("\"")
                    .append(" xmlns=\"").append("urn:elvavo:group").append("\" />");
        }
        else {
            builder.append(addresses.toXml());
        }

		// The feature goes out as a one-item int array, for example [SHARING_IMAGE's value] for an
		// image.
		int[] featureTypes = { feature.getValue() };
		builder.append(new MessageElementFactory.IntArrayElement(featureTypes).toXml());
		builder.append("</").append("allocate")
				.append(">");

		return builder.toString();
	}

	public void addAddress(MessageElementFactory.MessageAddresses.Type type, String address) {
		this.addresses.addAddress(type, address);
	}

    public void setGroupId(String id) {
        this.groupId = id;
    }

    public FileServerType getServerType() {
        return serverType;
    }

    public void setServerType(FileServerType serverType) {
        this.serverType = serverType;
    }
}
