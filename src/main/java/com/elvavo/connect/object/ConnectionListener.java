package com.elvavo.connect.object;

import com.elvavo.type.ElvavoError;

/**
 * What happens to the connection to the IM service.
 */
public interface ConnectionListener {

    void onDisconnected();

    /**
     * Signed in and available.
     */
    void onConnected();

    /**
     * The servers allocated to the user (SBC, file server) were stored anew.
     */
    void onResourceUpdated();

    void onDisconnectedWithReason(String reason);

    /**
     * The service refused the stream (STREAM_NO_AUTHORIZED) or it could not be reached.
     */
    void onConnectionError(ElvavoError error, String errorData);

    void onForceLogin(int error);

    void onServerSwitch(String errorData);

    void onServerRestored(String errorData);
}
