/*
 * Maps an ElvavoUser row under the column names ElvavoUserTable declares. jid has a getter and a
 * setter here, and ElvavoUserViewRecord reads phoneNumber and nativeContactId back through the
 * view.
 */
package com.elvavo.database;

/**
 * A user the SDK knows by JID.
 */
public class ElvavoUserRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ElvavoUser;
    }

    public String getJid() {
        return getValue("jid");
    }

    public void setJid(String jid) {
        setValue("jid", jid);
    }

    public void setPhoneNumber(String phoneNumber) {
        setValue("phoneNumber", phoneNumber);
    }

    public void setNativeContactId(long nativeContactId) {
        setValue("nativeContactId", nativeContactId);
    }

    public void setUserField(String value) {
        setValue("userField", value);
    }
}
