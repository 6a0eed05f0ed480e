/*
 * Wraps a Relationship row and creates that table itself, from a TableSchema listing no columns of
 * its own.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the Relationship table.
 */
public class DBRelationship extends DbRecord {

    static void createTable(SQLiteDatabase db) {
        new TableSchema(ElvavoTable.Relationship).create(db);
    }

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.Relationship;
    }
}
