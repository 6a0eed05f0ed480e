package com.m800.sdk.custom;

import java.util.Map;

/**
 * A request of the app's own: its addressee's JID, its IQ type ("get" or "set") and attributes.
 */
public interface IM800CustomRequest {

    String getTo();

    String getType();

    Map<String, String> getAttributes();
}
