package com.m800.sdk.contact;

/**
 * Finds users of the service.
 */
public interface IM800FindUserManager {

    /**
     * The profile of the user with this JID as stored on the device, or null.
     */
    IM800UserProfile findM800UserByJIDFromLocal(String jid);
}
