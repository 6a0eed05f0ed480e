/*
 * Declares the ChatMessage columns once in SCHEMA. A fresh install creates the table from it, and
 * each upgrade step hands the same schema to update, so every upgrade path targets the same final
 * columns.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ChatMessage table, and brings an older one up to its columns.
 */
class ChatMessageTable {

    /**
     * displayed, recipientRead and removed default to 0, which ChatMessageRecord reads as false.
     */
    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.ChatMessage,
            "messageId TEXT", "roomId TEXT", "senderID INTEGER", "recipientID INTEGER",
            "type TEXT", "content TEXT", "date INTEGER", "status TEXT", "direction TEXT",
            "displayed INTEGER DEFAULT 0", "recipientRead INTEGER DEFAULT 0", "longitude REAL",
            "latitude REAL", "removed INTEGER DEFAULT 0", "special TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom100(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom101(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
