package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the StoreTransactionCategory table, and brings an older one up to its columns.
 */
class StoreTransactionCategoryTable {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.StoreTransactionCategory,
            "transactionId TEXT", "category TEXT");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom105(SQLiteDatabase db) {
        SCHEMA.update(db);
    }
}
