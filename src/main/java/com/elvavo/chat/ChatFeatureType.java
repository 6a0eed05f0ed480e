package com.elvavo.chat;

/**
 * Chat features, sent by their number.
 */
public enum ChatFeatureType {
    SHARING_IMAGE(1),
    SHARING_AUDIO(2),
    SHARING_VIDEO(3);

    private final int value;

    ChatFeatureType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
