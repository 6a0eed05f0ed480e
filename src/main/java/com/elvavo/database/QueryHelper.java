/*
 * Thin wrappers over SQLiteDatabase.query and rawQuery that take the table name from an
 * ElvavoTable value. Every overload except queryDatabase and rawQuery funnels into the
 * eight-argument query on ElvavoDatabaseHelper's readable database, passing null for the clauses
 * it does not take.
 */
package com.elvavo.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Reads the tables of the open database. Every cursor returned is the caller's to close.
 */
public class QueryHelper {

    public static Cursor query(ElvavoTable table, String[] columns, String where, String[] whereArgs,
                               String groupBy, String having, String order, String limit) {
        return ElvavoDatabaseHelper.getReadable().query(table.getTableName(), columns, where, whereArgs,
                groupBy, having, order, limit);
    }

    public static Cursor query(ElvavoTable table, String where, String[] whereArgs) {
        return query(table, null, where, whereArgs, null, null, null, null);
    }

    public static Cursor queryOrdered(ElvavoTable table, String where, String[] whereArgs, String order) {
        return query(table, null, where, whereArgs, null, null, order, null);
    }

    public static Cursor queryColumns(ElvavoTable table, String[] columns, String where, String[] whereArgs) {
        return query(table, columns, where, whereArgs, null, null, null, null);
    }

    /**
     * Binds the id as a parameter against the _id column; for example, id 42 queries with where
     * "_id=?" and argument "42".
     */
    public static Cursor queryById(ElvavoTable table, long id) {
        return query(table, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * Uses the database handle the caller passes in instead of the shared readable one.
     */
    public static Cursor queryDatabase(SQLiteDatabase db, ElvavoTable table, String where, String[] whereArgs) {
        return db.query(table.getTableName(), null, where, whereArgs, null, null, null);
    }

    /**
     * Binds jid as an argument, so quotes in it cannot break the SQL.
     */
    public static Cursor queryElvavoUser(String jid) {
        return query(ElvavoTable.ElvavoUser, "jid=?", new String[]{jid});
    }

    public static Cursor rawQuery(String sql, String[] selectionArgs) {
        return ElvavoDatabaseHelper.getReadable().rawQuery(sql, selectionArgs);
    }
}
