/*
 * Adds jid and socialType text columns beside _id with no uniqueness constraint, so one jid may
 * fill several rows.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the SocialContact table.
 */
class SocialContactTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.SocialContact, "jid TEXT", "socialType TEXT").create(db);
    }
}
