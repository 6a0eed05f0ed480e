/*
 * Gives the table only its auto-increment _id key; an existing table stays untouched.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the YouTubeHistory table.
 */
class YouTubeHistoryTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.YouTubeHistory).create(db);
    }
}
