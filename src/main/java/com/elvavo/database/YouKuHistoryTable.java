/*
 * Gives the table only its auto-increment _id key; an existing table stays untouched.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the YouKuHistory table.
 */
class YouKuHistoryTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.YouKuHistory).create(db);
    }
}
