package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StorePackageAssetRelationship table.
 */
class Table102Third {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StorePackageAssetRelationship).create(db);
    }
}
