package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the AddFriendRequest table.
 */
class Table129 {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.AddFriendRequest,
                "jid TEXT", "direction INTEGER", "message TEXT", "creationDate INTEGER").create(db);
    }
}
