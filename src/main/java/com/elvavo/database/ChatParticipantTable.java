/*
 * Declares the ChatParticipant columns once. Creation and each of the four upgrade steps use that
 * same schema, so every upgrade brings the table to the current column list.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ChatParticipant table, and brings an older one up to its columns.
 */
class ChatParticipantTable {

    /**
     * role holds an ElvavoChatMember.Role ordinal and identity_type an ElvavoChatType name, as
     * ChatParticipantRecord documents.
     */
    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.ChatParticipant,
            "jid TEXT", "roomId TEXT", "identity_id TEXT", "identity_type TEXT",
            "role INTEGER", "status INTEGER", "joinTime INTEGER");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom101(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom131(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom132(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
