/*
 * Declares the five rate-table columns, whose names ElvavoRateTableRecord reads and writes, and
 * creates the table from them.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ElvavoRateTable table.
 */
class ElvavoRateTableSchema {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ElvavoRateTable,
                "countryId INTEGER", "countryCode TEXT", "mobileRate REAL", "landRate REAL",
            "smsRate REAL").create(db);
    }
}
