package com.elvavo.database;

/**
 * A row of the SocialNetwork table.
 */
public class SocialNetwork extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SocialNetwork;
    }
}
