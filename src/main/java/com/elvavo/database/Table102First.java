package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StoreItemPackage table.
 */
class Table102First {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.StoreItemPackage).create(db);
    }
}
