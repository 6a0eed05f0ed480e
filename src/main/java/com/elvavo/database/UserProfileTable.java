/*
 * Keeps one schema for the UserProfile table: createTable makes it with all these columns when
 * missing, and every upgrade step runs the same column check.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the UserProfile table, and brings an older one up to its columns.
 */
class UserProfileTable {

    /**
     * Each update adds only the columns the existing table lacks, matched on the name before the
     * first space, so rerunning any upgrade step adds nothing.
     */
    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.UserProfile,
            "jid TEXT", "name TEXT", "pinYinName TEXT", "gender INTEGER", "email TEXT",
            "birthday TEXT", "profileImage TEXT", "imageDeviceId TEXT", "coverImage TEXT",
            "video TEXT", "videoThumbnail TEXT", "location TEXT", "country TEXT",
            "language TEXT", "timezone TEXT", "status TEXT", "lastUpdated INTEGER");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom101(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom106(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom130(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
