package com.elvavo.database;

/**
 * A row of the SocialContact table.
 */
public class SocialContact extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SocialContact;
    }
}
