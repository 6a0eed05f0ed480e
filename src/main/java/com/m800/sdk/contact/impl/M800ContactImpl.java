/*
 * Builds a read-only contact from one ElvavoUserViewRecord. The constructor copies the native
 * contact ID, phone number and status, and builds the profile as an M800UserProfileImpl from the
 * same record and root URI. The setters are package-private, so only this package can change a
 * contact after it is built, and the getters return the stored fields as they are.
 */
package com.m800.sdk.contact.impl;

import android.support.annotation.Nullable;

import com.m800.sdk.contact.IM800Contact;
import com.m800.sdk.contact.IM800UserProfile;
import com.elvavo.database.ElvavoUserViewRecord;

import java.net.URI;

class M800ContactImpl implements IM800Contact{

    private String status;
    private long nativeContactID;
    private String phoneNumber;
    private IM800UserProfile m800UserProfile;

    /**
     * Each contact gets its own new profile object. The URI is passed through only so the profile
     * can turn resource paths into full URLs; if the URI is null, those URLs stay null.
     */
    M800ContactImpl(ElvavoUserViewRecord elvavoUserViewRecord, URI msfRootUri) {
        setNativeContactID(elvavoUserViewRecord.getNativeContactId());
        setPhoneNumber(elvavoUserViewRecord.getPhoneNumber());
        setStatus(elvavoUserViewRecord.getStatus());
        setM800UserProfile(new M800UserProfileImpl(elvavoUserViewRecord, msfRootUri));
    }

    /* package */ void setStatus(String status) {
        this.status = status;
    }

    /* package */ void setNativeContactID(long nativeContactID) {
        this.nativeContactID = nativeContactID;
    }

    /* package */ void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /* package */ void setM800UserProfile(IM800UserProfile m800UserProfile) {
        this.m800UserProfile = m800UserProfile;
    }

    /**
     * Status and phone number are copied from the record without checks, so either one can be
     * null.
     */
    @Override
    public @Nullable
    String getStatus() {
        return status;
    }

    @Override
    public long getNativeContactID() {
        return nativeContactID;
    }

    @Override
    public @Nullable
    String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public IM800UserProfile getUserProfile() {
        return m800UserProfile;
    }
}
