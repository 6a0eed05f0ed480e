/*
 * Creates the Country table, in which each row holds one country in one language, with its
 * section, codes and list order.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the Country table.
 */
class CountryTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.Country,
                "language TEXT", "sectionName TEXT", "name TEXT", "countryCode TEXT",
            "callCode INTEGER", "countryOrder INTEGER").create(db);
    }
}
