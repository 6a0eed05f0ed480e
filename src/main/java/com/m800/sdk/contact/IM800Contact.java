package com.m800.sdk.contact;

/**
 * A user of the service in the user's contacts.
 */
public interface IM800Contact {

    /**
     * The contact's status message.
     */
    String getStatus();

    /**
     * The id of the address-book contact with the same phone number; -1 when there is none.
     */
    long getNativeContactID();

    String getPhoneNumber();

    IM800UserProfile getUserProfile();
}
