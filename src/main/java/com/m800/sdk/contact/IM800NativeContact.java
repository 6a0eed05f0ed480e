package com.m800.sdk.contact;

import java.util.List;

/**
 * A contact of the device's address book.
 */
public interface IM800NativeContact {

    long getContactID();

    String getName();

    String getPinYinName();

    List<String> getEmailAddressList();

    List<IM800NativeContactPhoneNumber> getPhoneNumberList();

    /**
     * Whether one of the contact's phone numbers is a user of the service.
     */
    boolean isM800User();
}
