package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Indexes the ChatParticipant table by roomId.
 */
class ChatParticipantRoomIndex {

    static void createTable(SQLiteDatabase db) {
        TableSchema.createIndex(db, ElvavoTable.ChatParticipant, "roomId");
    }
}
