package com.elvavo.database;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Writes the rows behind a table's content URI straight to its SQLite table, and tells the
 * URI's observers of each change.
 */
class ContentWriter {

    int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int rows = ElvavoDatabaseHelper.getWritable().update(tableOf(uri), values, where, whereArgs);
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    int delete(Uri uri, String where, String[] whereArgs) {
        int rows = ElvavoDatabaseHelper.getWritable().delete(tableOf(uri), where, whereArgs);
        if (rows > 0) {
            notifyChange(uri);
        }
        return rows;
    }

    void notifyChange(Uri uri) {
        Context context = ElvavoDatabaseHelper.getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * The first path segment is the table, as ElvavoTable builds its URIs.
     */
    private static String tableOf(Uri uri) {
        return uri.getPathSegments().get(0);
    }
}
