package com.elvavo.management.messages.dto;

/**
 * A server instance the management service allocated to the user for one service.
 */
public class MUMSInstanceAllocation {

    public enum Type {
        FS,
        SBC,
        SBC_PUSH
    }

    public enum Priority {
        MAIN,
        FALLBACK
    }

    private String type;
    private String protocol;
    private String host;
    private String port;

    public String getType() {
        return type;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
