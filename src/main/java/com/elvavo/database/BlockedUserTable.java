/*
 * Creates the BlockedUser table, declaring only the jid column BlockedUserRecord writes.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the BlockedUser table.
 */
class BlockedUserTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.BlockedUser, "jid TEXT").create(db);
    }
}
