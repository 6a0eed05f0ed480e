package com.elvavo.filetransfer;

import java.util.Map;

/**
 * Told how the upload of a media message's file goes.
 */
public interface IFileTransferListener {

    /**
     * The transfer is made; the transfer id is the message's id.
     */
    void onFileTransferCreated(String fileTransferId, String transferId);

    void onTransferStarted(String localAddress, long size);

    void onTransferred(long sent);

    void onTransferFinished(int code, String message, String response, Map<String, String> resultHeader);

    void onTransferFailed(int code, String message);
}
