package com.elvavo.database;

/**
 * A row of the StorePackageAssetRelationship table.
 */
public class StorePackageAssetRelationship extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.StorePackageAssetRelationship;
    }
}
