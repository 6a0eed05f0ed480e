package com.elvavo.database;

/**
 * A row of the StoreItemPackage table.
 */
public class StoreItemPackage extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.StoreItemPackage;
    }
}
