/*
 * Holds one phone number and its M800-user flag, both read once from a PhoneNumberEntry when the
 * object is built. Because the fields are final, later changes to the entry do not affect this
 * object.
 */
package com.m800.sdk.contact.impl;

import com.m800.sdk.contact.IM800NativeContactPhoneNumber;
import com.elvavo.database.NativeContactRecord;

public class M800NativeContactPhoneNumberImpl implements IM800NativeContactPhoneNumber{

    private final String phoneNumber;
    private final boolean isM800User;

    M800NativeContactPhoneNumberImpl(NativeContactRecord.PhoneNumberEntry phoneNumber){
        this.phoneNumber = phoneNumber.number;
        this.isM800User = phoneNumber.isM800User;
    }


    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public boolean isM800User() {
        return isM800User;
    }
}
