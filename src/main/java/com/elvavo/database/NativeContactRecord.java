package com.elvavo.database;

/**
 * A contact of the device's address book, by its contact id.
 */
public class NativeContactRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.NativeContact;
    }

    public long getContactId() {
        Long id = getLongOrNull("contactId");
        return id != null ? id : -1;
    }

    public void setContactId(long contactId) {
        setValue("contactId", contactId);
    }

    public String getName() {
        return getValue("name");
    }

    public String getPinYinName() {
        return getValue("pinYinName");
    }

    public boolean isM800User() {
        return getInt("isM800User", 0) != 0;
    }
}
