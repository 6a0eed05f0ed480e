package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Indexes the ChatParticipant table by roomId.
 */
class Table102And111 {

    static void createTable(SQLiteDatabase db) {
        TableSchema.createIndex(db, ElvavoTable.ChatParticipant, "roomId");
    }
}
