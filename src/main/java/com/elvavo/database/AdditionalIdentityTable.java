/*
 * Creates the AdditionalIdentity table, declaring only a jid text column.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the AdditionalIdentity table.
 */
class AdditionalIdentityTable {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.AdditionalIdentity, "jid TEXT").create(db);
    }
}
