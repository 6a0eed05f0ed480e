package com.elvavo.channel.packet.sourcing;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.packet.ElvavoRpcIq;
import com.elvavo.json.JsonMapperProvider;

import org.jivesoftware.smack.packet.IQ;

/**
 * RPC request to "user.sourcing". The body is sent as JSON inside a CDATA section of a "query"
 * element.
 */
public class UserSourcingRequest<T> extends ElvavoRpcIq {

	private T body;

	public UserSourcingRequest() {
		setType(IQ.Type.SET);
		setTo("user.sourcing");
	}

	@Override
	public String getChildElementXML() {

		StringBuilder xml = new StringBuilder();

		xml.append("<").append("query").append(" xmlns=\"")
		        .append("urn:elvavo:rpc").append("\" node=\"").append("user.sourcing")
		        .append("\">");
		// CDATA keeps characters such as < and & in the JSON from being read as markup. A "]]>" in
		// the JSON is split over two sections, so it cannot end the section early.
		xml.append("<![CDATA[");
		xml.append(String.valueOf(buildJsonBody()).replace("]]>", "]]]]><![CDATA[>"));
		xml.append("]]>");
		xml.append("</").append("query").append(">");

		ElvavoLogger.logTagged(
		        "GetRecommendationsRequest",
		        String.format("iq to send:%s", xml.toString()));

		return xml.toString();
	}

	private String buildJsonBody() {

		String json = null;
		ObjectMapper mapper = JsonMapperProvider.getObjectMapper();
		try {

			// Jackson writes a null body as the text "null".
			json = mapper.writeValueAsString(body);
		} catch (JsonProcessingException ex) {
			// On failure the error is only logged and null is returned.
			ElvavoLogger.logException("UserSourcingRequest.getJsonBody", ex);
		}

		return json;
	}

	public void setBody(T body) {
		this.body = body;
	}
}
