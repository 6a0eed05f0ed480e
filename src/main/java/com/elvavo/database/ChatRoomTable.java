/*
 * Declares the ChatRoom columns once. A fresh install creates the table from that schema, and both
 * upgrade steps pass the same schema to update.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ChatRoom table, and brings an older one up to its columns.
 */
class ChatRoomTable {

    static final ElvavoTable TABLE = ElvavoTable.ChatRoom;

    /**
     * type is an INTEGER because ChatRoomRecord stores the ElvavoChatType ordinal there; readonly
     * defaults to 0.
     */
    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.ChatRoom,
            "roomId TEXT", "type INTEGER", "creationDate INTEGER", "lastUpdate INTEGER",
            "lastReadMsgIdLocal TEXT", "readonly INTEGER DEFAULT 0", "draftMessage TEXT",
            "version INTEGER", "smartNotificationStatus INTEGER", "location INTEGER");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom120(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
