package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ProcessingPurchaseTask table.
 */
class ProcessingPurchaseTaskTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ProcessingPurchaseTask).create(db);
    }

    /**
     * Drops the table with its rows.
     */
    static void dropTable(SQLiteDatabase db) {
        db.execSQL(ElvavoDatabaseHelper.dropTable(ElvavoTable.ProcessingPurchaseTask.getTableName()));
    }
}
