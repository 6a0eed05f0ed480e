/*
 * Adds text columns alertId, unique per non-null value, and status beside _id; an existing table
 * is kept.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the SocialAlert table.
 */
class SocialAlertTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.SocialAlert, "alertId TEXT UNIQUE", "status TEXT").create(db);
    }
}
