/*
 * Tracks DbRecord instances for one manager and writes their changes to SQLite. Records with an id
 * sit in cache, keyed by their per-id content Uri. New records sit in unsaved until a save inserts
 * them and moves them into cache. Queries build records from cursors, carry over pending edits
 * from any cached instance with the same Uri and replace it. saveToDatabaseReplacing runs inserts
 * and updates in one transaction on the calling thread, then calls each cached record's
 * onCommitSuccess or onCommitFailure so its taken values are merged or restored.
 */
package com.elvavo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.elvavo.ElvavoLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RecordManager {

    /**
     * One writer shared by every manager and created on first use by getWriter. Row updates,
     * deletes and change notifications go through it.
     */
    private static volatile ContentWriter sharedWriter = null;

    /**
     * Concurrent map from a record's per-id content Uri to the single tracked instance. Saves
     * iterate only this map and unsaved.
     */
    private final Map<Uri, DbRecord> cache = Maps.newConcurrentMap();
    /**
     * Records without an id, waiting to be inserted by the next save. It is a plain HashSet with
     * no locking of its own.
     */
    private final Set<DbRecord> unsaved = Sets.newHashSet();

    /**
     * ObjectBroadcaster calls this on its background task with a read-only clone after a committed
     * change to a record whose table the listener was added to.
     */
    public interface RecordListener {
        void onChanged(DbRecord record);
    }

    private static ContentWriter getWriter() {
        if (null == sharedWriter) {
            sharedWriter = new ContentWriter();
        }
        return sharedWriter;
    }

    public <T extends DbRecord> T create(final ElvavoTable table) {
        return (T) createRecord(table, null);
    }

    /**
     * The new record joins unsaved, so the next save inserts it even if it is never passed to
     * cacheRecord. object is passed to DatabaseFactory unchanged.
     */
    public <T extends DbRecord> T createRecord(final ElvavoTable table, final Object object) {
        final DbRecord record = DatabaseFactory.createRecord(table, object);
        unsaved.add(record);

        return (T) record;
    }

    /**
     * A record with an id replaces any instance held for the same Uri, so later saves write only
     * this one. A record without an id goes to unsaved instead.
     */
    public <T extends DbRecord> void cacheRecord(final T object) {
        if (-1 != object.getId()) {
            final Uri uri = object.getTable().getContentUriForID(object.getId());
            cache.put(uri, object);
        } else {
            unsaved.add(object);
        }
    }

    /**
     * Removing the record stops later saves from writing it, but its pending edits stay on the
     * object.
     */
    public <T extends DbRecord> void uncacheRecord(final T object) {
        if (-1 != object.getId()) {
            final Uri uri = object.getTable().getContentUriForID(object.getId());
            cache.remove(uri);
        } else {
            unsaved.remove(object);
        }
    }

    /**
     * A cache hit returns the tracked instance together with its pending edits. A miss queries by
     * id, caches the record built from the first row, and returns null when there is no row. It
     * calls DbRecord.listFromCursor directly, so no merge step runs, and none is needed because
     * the Uri had no cached record.
     */
    public <T extends DbRecord> T findById(final ElvavoTable table, final long id) {
        final Uri uri = table.getContentUriForID(id);
        DbRecord record = cache.get(uri);

        if (null == record) {
            //Just get content from the content provider
            final Cursor cursor = QueryHelper.queryById(table, id);

            final List<DbRecord> records = DbRecord.listFromCursor(table, cursor);
            if (!records.isEmpty()) {
                record = records.get(0);
                cache.put(uri, record);
            }

            // DbRecord.listFromCursor leaves the cursor open, so it is closed here.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return (T) record;
    }

    /**
     * The cache entry is dropped whether or not a row was deleted. The count comes from the
     * writer.
     */
    public int deleteById(final ElvavoTable table, final long id) {
        final int changes = deleteRows(table, DbRecord.getIdSelection(), DbRecord.getIdSelectionArgs(id));
        final Uri uri = table.getContentUriForID(id);
        cache.remove(uri);

        return changes;
    }

    /**
     * Reads one column of every matching row as strings, with null for SQL NULL, and closes the
     * cursor. A null or closed cursor gives an empty list. The values are neither turned into
     * records nor cached.
     */
    @Nonnull
    public List<String> queryColumn(final ElvavoTable table, final String column,
                                    final String where, final String[] whereArgs) {
        final Cursor cursor = QueryHelper.queryColumns(table, new String[] { column }, where, whereArgs);
        List<String> result;
        if (cursor == null || cursor.isClosed()) {
            result = Collections.emptyList();
        } else {
            result = Lists.newArrayListWithExpectedSize(cursor.getCount());

            final int columnIndex = cursor.getColumnIndex(column);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(cursor.getString(columnIndex));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return result;
    }

    @Nonnull
    public <T extends DbRecord> List<T> queryWithDatabase(final SQLiteDatabase db,
                                                          final ElvavoTable table,
                                                          final String where,
                                                          final String[] whereArgs) {
        final Cursor cursor = QueryHelper.queryDatabase(db, table, where, whereArgs);
        return this.listFromCursor(cursor, table);
    }

    @Nonnull
    public <T extends DbRecord> List<T> queryWhere(final ElvavoTable table, final String where,
                                                   final String[] whereArgs) {
        final Cursor cursor = QueryHelper.query(table, where, whereArgs);
        return this.listFromCursor(cursor, table);
    }

    @Nonnull
    public <T extends DbRecord> List<T> queryWhereOrdered(final ElvavoTable table, final String where,
                                                          final String[] whereArgs, final String order) {
        final Cursor cursor = QueryHelper.queryOrdered(table, where, whereArgs, order);
        return this.listFromCursor(cursor, table);
    }

    @Nonnull
    public <T extends DbRecord> List<T> queryWhereOrderedLimit(final ElvavoTable table, final String where,
                                                               final String[] whereArgs, final String order,
                                                               final String limit) {
        final Cursor cursor = QueryHelper.query(table, null,
                where, whereArgs, null, null, order, limit);
        return this.listFromCursor(cursor, table);
    }

    /**
     * Builds the limit text passed to QueryHelper.query. Offset 20 with rowCount 10 gives " 20,
     * 10", offset -1 with rowCount 10 gives "10", and offset -1 with rowCount 0 gives no limit.
     */
    @Nonnull
    public <T extends DbRecord> List<T> queryRange(final ElvavoTable table, final String order,
                                                   final int offset, final int rowCount) {
        final StringBuilder limit = new StringBuilder();

        if (offset >= 0) {
            limit.append(" ").append(offset);
        }
        if (rowCount > 0) {
            if (limit.length() > 0) limit.append(", ");
            limit.append(rowCount);
        }

        final Cursor cursor = QueryHelper.query(table, null, null,
                null, null, null, order,
                limit.length() == 0 ? null : limit.toString());
        return this.listFromCursor(cursor, table);
    }

    /**
     * Each record built from the cursor replaces the cached instance with the same Uri. If that
     * instance had pending edits, they are first copied onto the new record, so unsaved edits
     * survive a re-query. Edits made to the old instance afterwards are not saved unless it is
     * cached again. The cursor is closed here.
     */
    @Nonnull
    public <T extends DbRecord> List<T> listFromCursor(@Nullable final Cursor cursor,
                                                       @Nonnull final ElvavoTable table) {
        //Create a record list
        final List<T> records = DbRecord.listFromCursor(table, cursor);

        for (final T record : records) {
            //Merge data with pending values already existed
            final Uri uri = table.getContentUriForID(record.getId());

            if (cache.containsKey(uri)) {
                final DbRecord cachedRecord = cache.get(uri);
                final ContentValues changedValues = cachedRecord.getPendingValues();

                if (changedValues.size() > 0) {
                    record.markSavedValues(changedValues);
                }
                cache.remove(uri);
            }

            cache.put(uri, record);
        }

        //Clean the cursor after use
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return records;
    }

    /**
     * Both are static and synchronized on the class, so writer calls from all managers run one at
     * a time. They go through the table's content Uri instead of a SQLiteDatabase and do not touch
     * the cache.
     */
    protected synchronized static int updateRows(@Nonnull final ElvavoTable table,
                                                 @Nonnull final ContentValues data,
                                                 final String where, final String[] whereArgs) {
        return getWriter().update(table.getContentUri(), data, where, whereArgs);
    }

    protected synchronized static int deleteRows(@Nonnull final ElvavoTable table, final String where,
                                                 final String[] whereArgs) {
        return getWriter().delete(table.getContentUri(), where, whereArgs);
    }

    /**
     * saveAll inserts the records in unsaved with conflict replacement and saveToDatabase inserts
     * them without it. Both fall back to the writable database when none is given.
     */
    public boolean saveAll() {
        return saveToDatabaseReplacing(ElvavoDatabaseHelper.getWritable(), true);
    }

    public boolean saveAllReplacing(boolean replacing) {
        return saveToDatabaseReplacing(ElvavoDatabaseHelper.getWritable(), replacing);
    }

    public boolean saveToDatabase(final SQLiteDatabase db) {
        return saveToDatabaseReplacing(db, false);
    }

    /**
     * Everything runs on the calling thread, which matters because takeChangedValues and the
     * commit callbacks key snapshots by thread id. Cached new records are inserted without
     * replacement, cached saved records are updated by id with their taken values, and records in
     * unsaved are inserted with the replacing flag. Returns true only when the transaction was
     * marked successful and ended without error. The method is synchronized, so one save per
     * manager runs at a time.
     */
    public synchronized boolean saveToDatabaseReplacing(SQLiteDatabase dbOld, boolean replacing) {
        // If no database is available, it returns false before any values are taken, so pending
        // edits stay where they are.
        final SQLiteDatabase db = ((null != dbOld) ? dbOld : ElvavoDatabaseHelper.getWritable());

        //Doesn't handle if db is null
        if (null == db) {
            return false;
        }

        boolean committed = false;
        final Set<DbRecord> commitRecords = Sets.newHashSet();

        try {
            db.beginTransaction();

            //Start the DB execution
            for (final DbRecord record : cache.values()) {
                if (record.isNew()) {
                    final long id = insertRecord(db, record);
                    // insertRecord returns -1 when nothing was pending or the insert failed. Such
                    // a record stays new and is left out of commitRecords.
                    if (-1 != id) {
                        record.setId(id);
                        commitRecords.add(record);
                    }
                } else {
                    final ContentValues changedValues = record.takeChangedValues();

                    // An empty take registers no snapshot, so the onCommitFailure this record
                    // receives later restores nothing.
                    if (changedValues.size() > 0) {
                        final String where = DbRecord.getIdSelection();
                        final String[] whereArgs = DbRecord.getIdSelectionArgs(record.getId());

                        int changes = 0;
                        try {
                            // An update that throws is logged and counts as zero rows, as does an
                            // id matching no row. Only this record's values are then restored, and
                            // the rest of the transaction goes on.
                            changes = db.update(record.getTableName(), changedValues, where, whereArgs);
                        } catch (Exception e) {
                            ElvavoLogger.logException("Error on update object : " + record, e);
                        }

                        if (changes > 0) {
                            commitRecords.add(record);
                        }
                    }
                }
            }

            for (final DbRecord uncachedRecord : unsaved) {
                final long id = insertRecordReplacing(db, uncachedRecord, replacing);
                if (-1 != id) {
                    uncachedRecord.setId(id);
                    // The inserted record moves into cache under its new per-id Uri, so later
                    // saves update it instead of inserting it again.
                    final Uri uri = uncachedRecord.getTable().getContentUriForID(id);
                    cache.put(uri, uncachedRecord);
                    commitRecords.add(uncachedRecord);
                }
            }
            unsaved.clear();

            // Success is marked before notifying. If notifyChange throws, the exception is logged,
            // committed stays true, and endTransaction still commits.
            db.setTransactionSuccessful();
            committed = true;

            // Each committed record notifies its table-level content Uri, so a save touching
            // several rows of one table notifies that Uri once per row.
            for (final DbRecord record : commitRecords) {
                //Broadcast changes
                getWriter().notifyChange(record.getContentUri());
            }
        } catch (Exception ex) {
            ElvavoLogger.debugTagged("ElvavoConnect", "failed to save context...below is exception:" + ex.getMessage(), ex);
        } finally {
            try {
                // endTransaction commits when setTransactionSuccessful ran and rolls back
                // otherwise. If it throws, the save is reported as failed.
                db.endTransaction();
            } catch (Exception ex) {
                ElvavoLogger.logException("Error on end transaction on DB commit.", ex);
                committed = false;
            }

            //Clean up the cache data
            if (committed) {
                for (final DbRecord record : cache.values()) {
                    if (commitRecords.contains(record)) {
                        record.onCommitSuccess();
                    } else {
                        record.onCommitFailure();
                    }
                }
            } else {
                // After a rollback, every cached record returns its taken values to pending so
                // that a later save retries them.
                for (final DbRecord record : cache.values()) {
                    record.onCommitFailure();
                }
            }
        }

        return committed;
    }

    private long insertRecord(SQLiteDatabase db, DbRecord record) {
        return insertRecordReplacing(db, record, false);
    }

    /**
     * Takes the record's pending values and returns -1 without inserting when there are none. With
     * replacing set, it uses the conflict-replace insert. Otherwise a fast-insertable record tries
     * insertFast, and a failure there resets its statement. Any id still below 0 falls back to a
     * plain db.insert, whose failure is logged and leaves -1.
     */
    private long insertRecordReplacing(SQLiteDatabase db, DbRecord record, boolean insertWithReplacing) {
        long id = -1;
        ContentValues changedValues = record.takeChangedValues();

        // ignore insert if there is no pending value
        if (changedValues.size() != 0) {

            // insert with replace will not work for fast insert,
            // i.e. traditional way will be used
            if (insertWithReplacing) {
                // With CONFLICT_REPLACE, SQLite deletes an existing row that clashes on a unique
                // constraint and then inserts this one.
                id = db.insertWithOnConflict(record.getTableName(), null, changedValues, SQLiteDatabase.CONFLICT_REPLACE);
            } else if (record.isFastInsertable()) {
                try {
                    id = record.insertFast();
                } catch (Exception e) {
                    ElvavoLogger.logException("error on running fast insert, reset the insert statement and use traditional way to insert.", e);
                    record.resetInsertStatement();
                }
            }

            // id < 0, fast insert is not implemented or exception of fast insert, use the traditional way for insert
            if (id < 0) {
                try {
                    id = db.insert(record.getTableName(), null, changedValues);
                } catch (Exception e) {
                    ElvavoLogger.logException("error on insert obj - " + changedValues, e);
                }
            }
        }

        return id;
    }

    /**
     * Listeners are kept on the table, not on the manager, so commits from any manager for that
     * table reach them through ObjectBroadcaster.
     */
    public static boolean addListener(@Nonnull ElvavoTable table,
                                      @Nonnull RecordListener listener) {
        return table.mListeners.add(listener);
    }

    public static boolean removeListener(@Nonnull RecordListener listener) {
        boolean removed = false;

        for (ElvavoTable table : ElvavoTable.values()) {
            // remove is evaluated before removed, so the listener is taken out of every table, and
            // the result is true if any table held it.
            if (table.mListeners.remove(listener) || removed) {
                removed = true;
            }
        }

        return removed;
    }

    /**
     * cache keeps records after they are saved, so this reports whether any record is tracked at
     * all, not whether edits are pending.
     */
    public boolean isPendingEmpty() {
        return (unsaved.isEmpty() && cache.isEmpty());
    }
}
