/*
 * Turns a NativeContactRecord into an IM800NativeContact. The constructor copies the scalar fields
 * and copies the email list into a new ArrayList. It also wraps each PhoneNumberEntry in an
 * M800NativeContactPhoneNumberImpl, keeping the record's order. Both lists belong to this object,
 * so later changes to the record's lists do not show here. The getters return these lists
 * themselves, so callers can change this object's contents through them.
 */
package com.m800.sdk.contact.impl;

import com.m800.sdk.contact.IM800NativeContact;
import com.m800.sdk.contact.IM800NativeContactPhoneNumber;
import com.elvavo.database.NativeContactRecord;

import java.util.ArrayList;
import java.util.List;

class M800NativeContactImpl implements IM800NativeContact{

    private long contactID;
    private String name;
    private String pinYinName;
    private List<IM800NativeContactPhoneNumber> phoneNumberList;
    private List<String> emailAddressList;
    /**
     * This contact-level flag is taken straight from the record; it is not derived from the
     * per-number flags in phoneNumberList.
     */
    private boolean isM800User;

    M800NativeContactImpl(NativeContactRecord nativeContactRecord){

        setContactID(nativeContactRecord.getContactId());
        setName(nativeContactRecord.getName());
        setPinYinName(nativeContactRecord.getPinYinName());
        // The ArrayList copy constructor throws NullPointerException if the record returns a null
        // email list.
        setEmailAddressList(new ArrayList<>(nativeContactRecord.getEmailAddresses()));
        setIsM800User(nativeContactRecord.isM800User());
        // phoneNumberList has no setter, so it is filled directly here; the for-each loop throws
        // if getPhoneNumbers() returns null.
        phoneNumberList = new ArrayList<>();
        for(NativeContactRecord.PhoneNumberEntry phone: nativeContactRecord.getPhoneNumbers()) {
            phoneNumberList.add(new M800NativeContactPhoneNumberImpl(phone));
        }
    }


    /* package */ void setContactID(long contactID) {
        this.contactID = contactID;
    }

    /* package */ void setName(String name) {
        this.name = name;
    }

    /* package */ void setPinYinName(String pinYinName) {
        this.pinYinName = pinYinName;
    }

    /* package */ void setEmailAddressList(List<String> emailAddressList) {
        this.emailAddressList = emailAddressList;
    }

    /* package */ void setIsM800User(boolean isM800User) {
        this.isM800User = isM800User;
    }

    @Override
    public long getContactID() {
        return contactID;
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPinYinName() {
        return pinYinName;
    }

    @Override
    public List<String> getEmailAddressList() {
        return emailAddressList;
    }

    @Override
    public List<IM800NativeContactPhoneNumber> getPhoneNumberList() {
        return phoneNumberList;
    }

    @Override
    public boolean isM800User() {
        return isM800User;
    }


}
