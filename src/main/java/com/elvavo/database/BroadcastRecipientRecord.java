package com.elvavo.database;

/**
 * A row of the BroadcastRecipientRelationship table.
 */
public class BroadcastRecipientRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.BroadcastRecipientRelationship;
    }
}
