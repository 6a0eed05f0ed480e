package com.m800.sdk.custom;

/**
 * Requests the app defines, sent to another user through the service.
 */
public interface IM800CustomRequestManager {

    /**
     * Sends the request; the callback hears the addressee's answer or the error, on the main
     * thread.
     */
    void sendCustomRequest(IM800CustomRequest request, IM800CustomCallback callback);
}
