package com.elvavo.channel.packet;

import com.m800.sdk.M800Error;

/**
 * The error an answer carries: a code with the domain it belongs to and its message.
 */
public class PacketError extends M800Error {

    public PacketError(int code, String domain, String message) {
        super(code, domain, message);
    }
}
