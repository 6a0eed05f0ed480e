package com.elvavo.database;

/**
 * A row of the ProcessingPurchaseTask table.
 */
public class ProcessingPurchaseTaskRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ProcessingPurchaseTask;
    }
}
