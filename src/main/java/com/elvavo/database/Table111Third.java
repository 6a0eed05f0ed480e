package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ShatelChargingRateInfo table.
 */
class Table111Third {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ShatelChargingRateInfo).create(db);
    }
}
