package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ElvavoUser table, and brings an older one up to its columns.
 */
class ElvavoUserTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.ElvavoUser,
            "jid TEXT", "userField TEXT", "nativeContactId INTEGER", "phoneNumber TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom110(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom126(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    static void upgradeFrom130(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
