package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ShatelExchangeRateInfo table.
 */
class Table111Fifth {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ShatelExchangeRateInfo).create(db);
    }
}
