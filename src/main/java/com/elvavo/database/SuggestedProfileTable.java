package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the SuggestedProfile table, and brings an older one up to its columns.
 */
class SuggestedProfileTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.SuggestedProfile,
            "jid TEXT", "name TEXT", "gender INTEGER", "email TEXT", "birthday TEXT",
            "profileImage TEXT", "coverImage TEXT", "video TEXT", "videoThumbnail TEXT",
            "status TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
