package com.elvavo.management.messages;

/**
 * The management service's answer to a number validation: the id of the request it sent the
 * code for.
 */
public class MUMSNumberValidationResponse {

    private String validationRequestId;

    public String getValidationRequestId() {
        return validationRequestId;
    }
}
