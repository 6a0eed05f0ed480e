/*
 * Creates the BroadcastRecipientRelationship table from a TableSchema that lists no columns of its
 * own.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the BroadcastRecipientRelationship table.
 */
class BroadcastRecipientRelationshipTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.BroadcastRecipientRelationship).create(db);
    }
}
