package com.elvavo.database;

/**
 * A row of the YouKuHistory table.
 */
public class YouKuHistory extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.YouKuHistory;
    }
}
