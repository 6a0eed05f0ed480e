package com.elvavo.database;

/**
 * A row of the StoreItemAsset table.
 */
public class StoreItemAsset extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.StoreItemAsset;
    }
}
