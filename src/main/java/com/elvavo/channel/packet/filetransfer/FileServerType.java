package com.elvavo.channel.packet.filetransfer;

/**
 * The kind of file server an allocation is made on.
 */
public enum FileServerType {
    mfs
}
