/*
 * Creates the AddFriendRequest table with the columns AddFriendRequestRecord reads and writes:
 * direction as its integer code and creationDate in milliseconds.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the AddFriendRequest table.
 */
class AddFriendRequestTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.AddFriendRequest,
                "jid TEXT", "direction INTEGER", "message TEXT", "creationDate INTEGER").create(db);
    }
}
