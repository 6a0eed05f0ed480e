package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the BroadcastRecipientRelationship table.
 */
class Table102Sixth {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.BroadcastRecipientRelationship).create(db);
    }
}
