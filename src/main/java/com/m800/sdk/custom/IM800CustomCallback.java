package com.m800.sdk.custom;

public interface IM800CustomCallback {

    void onResponse(IM800CustomResponse response);

    /**
     * The code is an M800PacketError's.
     */
    void onError(int code, String message);
}
