package com.m800.sdk.common;

/**
 * Told how the upload of a media message's file goes.
 */
public interface IM800FileTransferListener {

    void transferStarted(String localAddress, long size);

    void transferred(long sent, long total);

    void transferFinished(int code, String message, String response);

    void transferFailed(int code, String message);
}
