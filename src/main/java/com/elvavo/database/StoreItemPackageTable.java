/*
 * Gives the table only its auto-increment _id key; an existing table is left untouched.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StoreItemPackage table.
 */
class StoreItemPackageTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StoreItemPackage).create(db);
    }
}
