/*
 * Gives the table only its auto-increment _id key; an existing table stays untouched.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StoreItemAsset table.
 */
class StoreItemAssetTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StoreItemAsset).create(db);
    }
}
