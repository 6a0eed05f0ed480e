package com.elvavo.channel.packet;

/**
 * An IQ that calls a server-side procedure.
 */
public class ElvavoRpcIq extends ElvavoIq {
}
