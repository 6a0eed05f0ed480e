package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the SocialNetwork table, and brings an older one up to its columns.
 */
class SocialNetworkTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.SocialNetwork);

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom103(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom106(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom119(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
