/*
 * Gives the table only its auto-increment _id key; an existing table is left as it is.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StorePackageAssetRelationship table.
 */
class StorePackageAssetRelationshipTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StorePackageAssetRelationship).create(db);
    }
}
