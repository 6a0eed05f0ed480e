package com.m800.sdk.custom;

import java.util.Map;

/**
 * The addressee's answer to a custom request: who answered, its attributes and its text.
 */
public interface IM800CustomResponse {

    String getFrom();

    Map<String, String> getAttributes();

    String getPayload();
}
