package com.elvavo.management.messages.enums;

/**
 * How a validation code reaches the number: a text message or a voice call.
 */
public enum ValidationType {
    SMS,
    IVR
}
