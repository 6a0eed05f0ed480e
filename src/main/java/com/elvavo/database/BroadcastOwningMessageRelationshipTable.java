/*
 * Creates the BroadcastOwningMessageRelationship table from a TableSchema that lists no columns of
 * its own.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the BroadcastOwningMessageRelationship table.
 */
class BroadcastOwningMessageRelationshipTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.BroadcastOwningMessageRelationship).create(db);
    }
}
