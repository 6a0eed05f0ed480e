package com.elvavo.channel.packet;

import com.elvavo.json.JsonMapperProvider;

import java.io.IOException;

/**
 * An answer of the management server, which carries its response as JSON.
 */
public class MumsIq extends IqPacket {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public <T> T getResponse(Class<T> type) throws IOException {
        return JsonMapperProvider.getObjectMapper().readValue(json, type);
    }
}
