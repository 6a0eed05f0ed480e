package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the Attribute table, and brings an older one up to its columns.
 */
class AttributeTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.Attribute,
            "type TEXT", "name TEXT", "extra1 TEXT", "value TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom118(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
