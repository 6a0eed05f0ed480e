/*
 * Creates the BroadcastMessage table from a TableSchema given no columns of its own.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the BroadcastMessage table.
 */
class BroadcastMessageTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.BroadcastMessage).create(db);
    }
}
