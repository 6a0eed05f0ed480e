/*
 * Creates and drops SocialContactView; creating skips a view that exists and dropping ignores a
 * missing one.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The SocialContactView view.
 */
class SocialContactViewSchema {

    /**
     * The view passes through every row and column of SocialContact.
     */
    private static final String SELECT = "SELECT * FROM SocialContact";

    static void createView(SQLiteDatabase db) {
        TableSchema.createView(db, ElvavoTable.SocialContactView, SELECT);
    }

    static void dropView(SQLiteDatabase db) {
        TableSchema.dropView(db, ElvavoTable.SocialContactView);
    }
}
