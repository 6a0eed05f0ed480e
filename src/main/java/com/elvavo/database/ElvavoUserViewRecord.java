package com.elvavo.database;

/**
 * A known user with the profile, native contact and block state that go with the user.
 */
public class ElvavoUserViewRecord extends ProfileRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ElvavoUserView;
    }

    /**
     * -1 when the user is no native contact.
     */
    public long getNativeContactId() {
        Long id = getLongOrNull("nativeContactId");
        return id != null ? id : -1;
    }

    public String getPhoneNumber() {
        return getValue("phoneNumber");
    }

    public boolean isBlocked() {
        return getInt("blocked", 0) != 0;
    }
}
