package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the UserMembership table, and brings an older one up to its columns.
 */
class UserMembershipTable {

    static final ElvavoTable TABLE = ElvavoTable.UserMembership;

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.UserMembership,
            "jid TEXT", "roomId TEXT", "status INTEGER", "role INTEGER");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom121(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
