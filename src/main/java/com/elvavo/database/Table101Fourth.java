package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the YouKuHistory table.
 */
class Table101Fourth {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.YouKuHistory).create(db);
    }
}
