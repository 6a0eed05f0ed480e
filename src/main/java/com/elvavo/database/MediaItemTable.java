package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the MediaItem table, and brings an older one up to its columns.
 */
class MediaItemTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.MediaItem,
            "messageId TEXT", "roomId TEXT", "type TEXT", "thumbnail TEXT",
            "fileLocalPath TEXT", "ephemearlTtl INTEGER", "embeddedFile TEXT", "ephemeralData TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
