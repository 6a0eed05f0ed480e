package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the iTunesHistory table, and brings an older one up to its columns.
 */
class ITunesHistoryTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.iTunesHistory);

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom106(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom130(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
