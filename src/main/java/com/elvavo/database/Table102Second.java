package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StoreItemAsset table.
 */
class Table102Second {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StoreItemAsset).create(db);
    }
}
