package com.elvavo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.HashSet;
import java.util.Set;

/**
 * The columns of one table, for the schema classes that ElvavoDatabaseHelper calls: it creates the
 * table when missing and adds the columns an older table lacks. Every table has the _id key the
 * records use.
 */
final class TableSchema {

    private final String table;
    private final String[] columns;

    /**
     * Each column is given as its SQL definition, for example "date INTEGER".
     */
    TableSchema(ElvavoTable table, String... columns) {
        this.table = table.getTableName();
        this.columns = columns;
    }

    void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : columns) {
            sql.append(", ").append(column);
        }
        db.execSQL(sql.append(')').toString());
    }

    /**
     * Brings a table of an older version up to these columns; a missing table is created.
     */
    void update(SQLiteDatabase db) {
        create(db);
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (cursor.moveToNext()) {
            existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        for (String column : columns) {
            if (!existing.contains(column.split(" ")[0])) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
            }
        }
    }

    static void createView(SQLiteDatabase db, ElvavoTable view, String select) {
        db.execSQL("CREATE VIEW IF NOT EXISTS " + view.getTableName() + " AS " + select);
    }

    static void dropView(SQLiteDatabase db, ElvavoTable view) {
        db.execSQL("DROP VIEW IF EXISTS " + view.getTableName());
    }

    /**
     * Creates the index anew, so a second call on the same database does not fail.
     */
    static void createIndex(SQLiteDatabase db, ElvavoTable table, String... columns) {
        db.execSQL(ElvavoDatabaseHelper.dropIndex(table.getTableName(), columns));
        db.execSQL(ElvavoDatabaseHelper.createIndex(table.getTableName(), columns));
    }
}
