package com.elvavo.database;

/**
 * A row of the BroadcastOwningMessageRelationship table.
 */
public class BroadcastOwningMessageRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.BroadcastOwningMessageRelationship;
    }
}
