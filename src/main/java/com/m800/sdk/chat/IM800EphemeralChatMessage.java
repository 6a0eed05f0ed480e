package com.m800.sdk.chat;

/**
 * An image message that is shown for a limited time.
 */
public interface IM800EphemeralChatMessage extends IM800ChatMessage {

    /**
     * Seconds the image stays shown.
     */
    long getTTL();
}
