package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the ShatelChargingRate table.
 */
class Table111Second {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.ShatelChargingRate).create(db);
    }
}
