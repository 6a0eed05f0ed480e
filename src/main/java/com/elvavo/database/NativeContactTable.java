package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the NativeContact table, and brings an older one up to its columns.
 */
class NativeContactTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.NativeContact,
            "contactId INTEGER", "name TEXT", "pinYinName TEXT", "isM800User INTEGER",
            "emails TEXT", "phoneNumbers TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom103(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
