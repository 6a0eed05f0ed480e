package com.m800.sdk.contact;

/**
 * A phone number of an address-book contact.
 */
public interface IM800NativeContactPhoneNumber {

    String getPhoneNumber();

    /**
     * Whether a user of the service has this number.
     */
    boolean isM800User();
}
