/*
 * Gives the table only its auto-increment _id key; an existing table is left untouched.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ShatelExchangeRate table.
 */
class ShatelExchangeRateTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ShatelExchangeRate).create(db);
    }
}
