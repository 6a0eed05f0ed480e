package com.elvavo.channel.packet;

/**
 * The error the server puts in an answer: its condition and the text that describes it.
 */
public class ElvavoPacketError {

    private final String condition;
    private final String description;

    public ElvavoPacketError(String condition, String description) {
        this.condition = condition;
        this.description = description;
    }

    public String getCondition() {
        return condition;
    }

    public String getDescription() {
        return description;
    }
}
