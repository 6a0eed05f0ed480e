package com.elvavo.database;

/**
 * A row of the BroadcastMessage table.
 */
public class BroadcastMessageRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.BroadcastMessage;
    }
}
