package com.elvavo.management.messages;

import com.elvavo.channel.packet.IqPacket;
import com.elvavo.json.JsonMapperProvider;
import com.fasterxml.jackson.core.JsonProcessingException;

import org.jivesoftware.smack.packet.IQ;

import java.util.Map;

/**
 * A request to the management service: a command and its parameters, written as JSON in the
 * service's element. The answer is a MumsIq.
 */
public class MUMSRequest extends IqPacket {

    public static final String NAMESPACE = "urn:elvavo:mums";

    private final String command;
    private final String json;

    public MUMSRequest(String command, Map<String, Object> parameters) {
        this.command = command;
        try {
            json = JsonMapperProvider.getObjectMapper().writeValueAsString(parameters);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
        setType(IQ.Type.SET);
    }

    public String getCommand() {
        return command;
    }

    @Override
    public String getChildElementXML() {
        return "<mums xmlns=\"" + NAMESPACE + "\" command=\"" + command + "\">"
                + escape(json) + "</mums>";
    }
}
