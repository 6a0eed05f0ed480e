/*
 * Creates and drops StoreTransactionView over every row and column of StoreTransaction; creating
 * skips an existing view and dropping ignores a missing one.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The StoreTransactionView view.
 */
class StoreTransactionView {

    private static final String SELECT = "SELECT * FROM StoreTransaction";

    static void createView(SQLiteDatabase db) {
        TableSchema.createView(db, ElvavoTable.StoreTransactionView, SELECT);
    }

    static void dropView(SQLiteDatabase db) {
        TableSchema.dropView(db, ElvavoTable.StoreTransactionView);
    }
}
