/*
 * Builds an index on ChatMessage.messageId; the upgrade step calls the same creation as a fresh
 * install.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Indexes the ChatMessage table by messageId.
 */
class ChatMessageIdIndex {

    static void createTable(SQLiteDatabase db) {
        TableSchema.createIndex(db, ElvavoTable.ChatMessage, "messageId");
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        createTable(db);
    }
}
