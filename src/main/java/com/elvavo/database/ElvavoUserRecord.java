package com.elvavo.database;

/**
 * A user the SDK knows by JID.
 */
public class ElvavoUserRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ElvavoUser;
    }

    public void setUserField(String value) {
        setValue("userField", value);
    }
}
