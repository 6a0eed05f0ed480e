/*
 * Holds one database row as ContentValues in three layers: loadedValues for what was read or last
 * committed, pendingValues for edits not yet taken for a save, and per-thread snapshots in
 * threadChanges for edits being written. Reads check pending values first, then any in-flight
 * snapshot, then loaded values. Writes through setValue skip a value equal to the current one. A
 * save calls takeChangedValues, writes the returned values, then calls onCommitSuccess or
 * onCommitFailure on the same thread, which merges the snapshot into loadedValues or returns it to
 * pendingValues. A fair single-permit semaphore guards all three layers, and read-only clones
 * carry committed changes to listeners.
 */
package com.elvavo.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.elvavo.ElvavoLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class DbRecord implements Cloneable {

    private final static String tag = DbRecord.class.getSimpleName();

    public static final ElvavoTable nullTable = null;

    // Avoid race-condition accessing/changing ContentValues
    private Semaphore accessSemaphore = new Semaphore(1, true);

    /**
     * Snapshots made by takeChangedValues, keyed by the id of the thread doing the save. Each
     * stays here until that same thread calls onCommitSuccess or onCommitFailure, so getValue and
     * setValue still see values that have left pendingValues but are not yet committed.
     */
    private final ConcurrentMap<Long, ContentValues> threadChanges = Maps.newConcurrentMap();

    /**
     * Set for clones. setValue, markSavedValues and both commit callbacks throw
     * UnsupportedOperationException when it is true, but setId and loadFromCursor do not check it.
     */
    private boolean readOnly = false;
    /**
     * Values read from a cursor or merged in after a successful commit. getValue and setValue fall
     * back to them last.
     */
    protected ContentValues loadedValues = new ContentValues();
    /**
     * Edits not yet taken by a save. takeChangedValues empties the keys it takes, and
     * onCommitFailure puts them back.
     */
    protected ContentValues pendingValues = new ContentValues();

    protected DbRecord(boolean readOnly) {
        this.readOnly = readOnly;
    }

    protected DbRecord() {
        this(false);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares accessSemaphore and
        // threadChanges with this record. Only the two value maps are copied, and the clone is
        // made read-only so listeners cannot edit it.
        DbRecord cloned = (DbRecord) super.clone();
        cloned.readOnly = true;
        cloned.loadedValues = new ContentValues(loadedValues);
        cloned.pendingValues = new ContentValues(pendingValues);

        return cloned;
    }

    public abstract ElvavoTable getTable();

    public Uri getContentUri() {
        return getTable().getContentUri();
    }

    public String[] getInsertColumns() {
        return null;
    }

    public String getTableName() {
        return getTable().getTableName();
    }

    public long getId() {
        // The id lives in the same layers as other columns, so a record with no _ID in any layer
        // reads as -1, which isNew treats as not yet inserted.
        final String idValue = getValue(BaseColumns._ID);
        return (null != idValue) ? Long.parseLong(idValue) : -1;
    }

    protected void setId(long id) {
        // Writes straight into loadedValues and bypasses readOnly, the semaphore and the _ID guard
        // in setValue, so the id counts as saved data and is not sent as a pending change.
        loadedValues.put(BaseColumns._ID, id);
    }

    public boolean isNew() {
        return -1 == getId();
    }

    /**
     * Together with getIdSelectionArgs this gives the where clause "_id=?" bound to one id, e.g.
     * id 42 gives the args {"42"}.
     */
    protected static String getIdSelection() {
        return BaseColumns._ID + "=?";
    }

    protected static String[] getIdSelectionArgs(long id) {
        return new String[] { String.valueOf(id) };
    }

    /**
     * Gets all pending entries to commit in the database
     *
     * @return Set of pending entries
     */
    @Nonnull
    public Set<Map.Entry<String, Object>> getPendingEntries() {
        // Covers only pendingValues, not values already taken into a commit snapshot. The wrapper
        // rejects changes made through the returned set.
        return Collections.unmodifiableSet(pendingValues.valueSet());
    }

    // Waits for the access semaphore, giving up after the second interruption
    private boolean acquireAccess() {
        // Two attempts (attemptsLeft 1, then 0). An InterruptedException leads to the second
        // attempt, and false comes back only after two interrupts. Callers then skip their read or
        // write and only log a warning. The thread's interrupt status is set again either way.
        for (int attemptsLeft = 1; attemptsLeft >= 0; attemptsLeft--) {
            try {
                accessSemaphore.acquire();
                if (attemptsLeft == 0) Thread.currentThread().interrupt();
                return true;
            } catch (InterruptedException e) {
                // retry
            }
        }
        Thread.currentThread().interrupt();
        return false;
    }

    /**
     * Returns the key from the first layer that holds it: pendingValues, then the in-flight
     * snapshots, then loadedValues. A key set to null in pendingValues therefore reads as null
     * even when loadedValues has a value. If several threads hold snapshots with the key, the
     * first one the map iteration yields wins. Returns null when no layer has the key or when the
     * semaphore cannot be acquired.
     */
    @Nullable
    protected String getValue(@Nonnull String key) {
        String outcome = null;

        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting read! Nothing will be read.");
        } else {
            try {
                //Check on new value
                if (pendingValues.containsKey(key)) {
                    outcome = pendingValues.getAsString(key);
                }
                //Check on pending commit value
                else {
                    boolean notFoundInPendingCommit = true;
                    for (ContentValues values : threadChanges.values()) {
                        if (values.containsKey(key)) {
                            outcome = values.getAsString(key);
                            notFoundInPendingCommit = false;
                            break;
                        }
                    }

                    if (notFoundInPendingCommit) {
                        //Check original value
                        outcome = loadedValues.getAsString(key);
                    }
                }
            } finally {
                accessSemaphore.release();
            }
        }

        return outcome;
    }

    /**
     * Absent, null or unparsable values give defaultValue. For example, a key stored as Double 3.0
     * reads back as the string "3.0", which Integer.valueOf rejects, so the default comes back
     * after the failure is logged. Booleans written by setValue read as 1 or 0.
     */
    protected int getInt(@Nonnull String key, int defaultValue) {
        final Integer intOrNull = getIntegerOrNull(key);
        return (null != intOrNull) ? intOrNull : defaultValue;
    }

    @Nullable
    protected Integer getIntegerOrNull(@Nonnull String key) {
        Integer value = null;

        final String strVal = getValue(key);
        // Here an empty string counts as absent and is not logged. The Long, Float and Double
        // getters parse it and log the NumberFormatException before returning null.
        if (!Strings.isNullOrEmpty(strVal)) {
            try {
                value = Integer.valueOf(strVal);
            } catch (Exception ex) {
                ElvavoLogger.logException("What are you reading?", ex);
            }
        }

        return value;
    }

    @Nullable
    protected Long getLongOrNull(@Nonnull String key) {
        Long value = null;

        final String strVal = getValue(key);
        if (null != strVal) {
            try {
                value = Long.valueOf(strVal);
            } catch (Exception ex) {
                ElvavoLogger.logException("What are you reading?", ex);
            }
        }

        return value;
    }

    protected float getFloat(@Nonnull String key, float defaultValue) {
        final Float floatOrNull = getFloatOrNull(key);
        return (null != floatOrNull) ? floatOrNull : defaultValue;
    }

    @Nullable
    protected Float getFloatOrNull(@Nonnull String key) {
        Float value = null;

        final String strVal = getValue(key);
        if (null != strVal) {
            try {
                value = Float.valueOf(strVal);
            } catch (Exception ex) {
                ElvavoLogger.logException("What are you reading?", ex);
            }
        }

        return value;
    }

    protected double getDouble(@Nonnull String key, double defaultValue) {
        final Double doubleOrNull = getDoubleOrNull(key);
        return (null != doubleOrNull) ? doubleOrNull : defaultValue;
    }

    @Nullable
    protected Double getDoubleOrNull(@Nonnull String key) {
        Double value = null;

        final String strVal = getValue(key);
        if (null != strVal) {
            try {
                value = Double.valueOf(strVal);
            } catch (Exception ex) {
                ElvavoLogger.logException("What are you reading?", ex);
            }
        }

        return value;
    }

    /**
     * Finds the current value in the same layer order as getValue and returns without writing when
     * the new value matches it, so setting an unchanged value leaves no pending entry. Otherwise
     * it stores the value in pendingValues with its Java type, and booleans as 1 or 0. The monitor
     * orders setters among themselves. The semaphore orders them against readers,
     * takeChangedValues and the commit callbacks, which take only the semaphore.
     */
    protected final synchronized void setValue(@Nonnull String key, @Nullable Object value) {
        if (readOnly) throw new UnsupportedOperationException("This object is read-only!");
        if (BaseColumns._ID.equals(key)) throw new UnsupportedOperationException("Manually set DB object ID is not allowed!");
        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting write! Nothing will be written.");
        } else {
            try {
                // held tells whether the key exists at all, because a pending null and a missing
                // key both leave data null.
                String data = pendingValues.getAsString(key);
                boolean held = pendingValues.containsKey(key);

                if (!held) {
                    //Check on current commit process
                    for (ContentValues values : threadChanges.values()) {
                        // data is overwritten for each snapshot, but it is used only when held
                        // ends true. Otherwise the loaded value below replaces it.
                        data = values.getAsString(key);
                        held = values.containsKey(key);
                        if (held) {
                            break;
                        }
                    }
                }

                if (!held) {
                    //Compare with original saved content
                    data = loadedValues.getAsString(key);
                }

                // No need to update if value is the same
                if (null != data && null != value) {
                    // Comparison follows the stored form. A stored "1" matches setValue(true)
                    // because booleans were stored as 1, and a stored "5" matches setValue(5L) or
                    // setValue(5.0f) because numbers compare as doubles. Other types such as
                    // byte[] are never compared and are always written. Returning here still
                    // releases the permit in the finally block.
                    if (value instanceof String) {
                        if (value.equals(data))
                            return;
                    } else if (value instanceof Boolean) {
                        if (value.equals((Integer.parseInt(data) != 0)))
                            return;
                    } else if (value instanceof Number) {
                        Number oldValue = Double.parseDouble(data);
                        if (((Number) value).doubleValue() == oldValue.doubleValue())
                            return;
                    }
                } else if (null == data && null == value) {
                    // A null set over a key that is null or absent in every layer writes nothing.
                    // A null set over a non-null value goes on to putNull.
                    return;
                }

                // A type outside these boxed primitives, String and byte[] is only logged, so the
                // value is dropped and no pending entry is made.
                if (null == value)
                    pendingValues.putNull(key);
                else if (value instanceof Boolean)
                    pendingValues.put(key, (((Boolean) value).booleanValue()) ? 1 : 0);
                else if (value instanceof Long)
                    pendingValues.put(key, (Long) value);
                else if (value instanceof Integer)
                    pendingValues.put(key, (Integer) value);
                else if (value instanceof Double)
                    pendingValues.put(key, (Double) value);
                else if (value instanceof Float)
                    pendingValues.put(key, (Float) value);
                else if (value instanceof Short)
                    pendingValues.put(key, (Short) value);
                else if (value instanceof Byte)
                    pendingValues.put(key, (Byte) value);
                else if (value instanceof String)
                    pendingValues.put(key, (String) value);
                else if (value instanceof byte[])
                    pendingValues.put(key, (byte[]) value);
                else
                    ElvavoLogger.errorTagged(tag, "NOT FOUND CORRECT TYPE:" + value.getClass().getName());
            } finally {
                accessSemaphore.release();
            }
        }
    }

    /**
     * Replaces every pending edit with the given values and merges nothing into loadedValues.
     * RecordManager uses it to move pending edits from a cached instance onto a freshly queried
     * one.
     */
    protected synchronized void markSavedValues(final ContentValues values) {
        if (readOnly) throw new UnsupportedOperationException("This object is read-only!");
        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting markSaved! Nothing will be marked as saved.");
        } else {
            try {
                pendingValues.clear();
                pendingValues.putAll(values);
            } finally {
                accessSemaphore.release();
            }
        }
    }

    /**
     * Copies the cursor's current row into loadedValues column by column, overwriting shared keys
     * and keeping the others. A cursor past its last row leaves the record unchanged. It takes the
     * monitor but not the semaphore.
     */
    public final synchronized void loadFromCursor(@Nonnull final Cursor cursor) {
        if (!cursor.isAfterLast()) {
            DatabaseUtils.cursorRowToContentValues(cursor, loadedValues);
        }
    }

    /*
     * If the inherited class want to use the fast insert, it have to define their group of new
     * column requiring insert, provide the compiled insert statement and implement isFastInsertable method.
     */

    public boolean isFastInsertable() {
        // Subclasses that return true must also supply getInsertStatement and getInsertColumns in
        // the same column order, since insertFast binds values by position.
        return false;
    }

    public void resetInsertStatement() {

    }

    public SQLiteStatement getInsertStatement() {
        return null;
    }

    /**
     * Binds each insert column from getValue as a string at 1-based position i + 1 and returns the
     * row id from executeInsert. It runs after takeChangedValues has moved the values out of
     * pendingValues, so getValue finds them in this thread's snapshot, and a column with no value
     * in any layer is bound as NULL. A non-null statement requires non-null insert columns.
     */
    protected long insertFast() {
        long result = -1;

        SQLiteStatement statement = getInsertStatement();
        if (statement == null) {
            ElvavoLogger.error("insert statement is null");
        } else {
            // clearBindings drops values left bound by an earlier execution of the same statement.
            statement.clearBindings();
            String[] columns = getInsertColumns();
            for (int i = 0; i < columns.length; i++) {
                String value = getValue(columns[i]);
                if (value != null) {
                    statement.bindString(i + 1, value);
                } else {
                    statement.bindNull(i + 1);
                }
            }
            result = statement.executeInsert();
        }

        return result;
    }

    /**
     * Returns the field itself, not a copy, and takes no semaphore. RecordManager reads it to
     * carry pending edits across a re-query.
     */
    protected final ContentValues getPendingValues() {
        return pendingValues;
    }

    /**
     * Moves every pending edit into a new ContentValues, registers it in threadChanges under the
     * calling thread's id and returns it, so the caller can write it while reads still see those
     * values. The caller must later call onCommitSuccess or onCommitFailure on the same thread,
     * and a second take on that thread before then replaces the first snapshot. With nothing
     * pending, or without the semaphore, it returns an empty map and registers nothing.
     */
    @Nonnull
    protected final ContentValues takeChangedValues() {
        final ContentValues changedValues = new ContentValues();

        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting getChangedContentValuesForDbCommit!");
        } else {
            try {
                final long currentThreadId = Thread.currentThread().getId();

                changedValues.putAll(pendingValues);

                if (changedValues.size() > 0) {
                    threadChanges.put(currentThreadId, changedValues);

                    //Clean up the pending values once saved
                    for (Map.Entry<String, Object> entry :
                            changedValues.valueSet()) {
                        pendingValues.remove(entry.getKey());
                    }
                }
            } finally {
                accessSemaphore.release();
            }
        }

        return changedValues;
    }

    /**
     * Takes the calling thread's snapshot out of threadChanges and, if it holds values, merges it
     * into loadedValues. With no snapshot it does nothing. When the table has listeners, it first
     * hands ObjectBroadcaster a read-only clone whose pendingValues hold just the committed values
     * and whose loadedValues still hold the values from before the merge, so a listener can tell
     * what changed.
     */
    public final void onCommitSuccess() {
        if (readOnly) throw new UnsupportedOperationException("This object is read-only!");
        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting markSaved! Nothing will be marked as saved.");
        } else {
            try {
                final long currentThreadId = Thread.currentThread().getId();
                final ContentValues changedValues = threadChanges.remove(currentThreadId);

                if (changedValues != null && changedValues.size() > 0) {
                    //Broadcast the committed value immediately
                    if (hasListeners()) {
                        DbRecord clonedRecord = null;
                        try {
                            clonedRecord = (DbRecord) clone();
                            clonedRecord.pendingValues.clear();
                            clonedRecord.pendingValues.putAll(changedValues);
                        } catch (CloneNotSupportedException e) {
                            ElvavoLogger.warn("Not possible that the object cannot be clone!!!");
                        }

                        ObjectBroadcaster.getInstance().enqueue(clonedRecord);
                    }

                    //Save the loaded value internally
                    loadedValues.putAll(changedValues);
                    // The clone got its own copy through putAll, so clearing the snapshot leaves
                    // the broadcast values intact.
                    changedValues.clear();
                }
            } finally {
                accessSemaphore.release();
            }
        }
    }

    /**
     * On failure, the taken values go back into pendingValues so the next save retries them. A
     * key edited again since the take keeps its newer pending value.
     */
    public final void onCommitFailure() {
        if (readOnly) throw new UnsupportedOperationException("This object is read-only!");
        if (!acquireAccess()) {
            ElvavoLogger.warn("Interrupting markSaveFailed! Cannot mark save failed!");
        } else {
            try {
                final long currentThreadId = Thread.currentThread().getId();
                final ContentValues changedValues = threadChanges.remove(currentThreadId);

                if (changedValues != null) {
                    // Laying the current pending edits over the snapshot first lets newer edits
                    // win. For example, if {a=1, b=2} was taken and a was then set to 3, pending
                    // becomes {a=3, b=2}. Without a snapshot for this thread, nothing is restored.
                    changedValues.putAll(pendingValues);
                    pendingValues.putAll(changedValues);
                }
            } finally {
                accessSemaphore.release();
            }
        }
    }

    /**
     * This and getPendingCount look only at pendingValues and take no semaphore, so values already
     * taken into a commit snapshot are not counted.
     */
    public boolean hasPendingValue(String key) {
        return pendingValues.containsKey(key);
    }

    public int getPendingCount() {
        return pendingValues.size();
    }

    private boolean hasListeners() {
        return !getTable().mListeners.isEmpty();
    }

    @Nonnull
    public static <T extends DbRecord> List<T> listFromCursor(@Nonnull final ElvavoTable table,
                                                              @Nullable final Cursor cursor) {
        // A null or closed cursor gives an empty list. Any exception while building is logged and
        // also gives an empty list, dropping rows already read. The cursor is left open for the
        // caller.
        Preconditions.checkNotNull(table);

        List<T> records;
        if (cursor == null || cursor.isClosed()) {
            records = Collections.emptyList();
        } else {
            try {
                records = Lists.newArrayListWithExpectedSize(cursor.getCount());

                //Loop through the cursor
                cursor.moveToFirst();
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop adds
                // nothing and an empty list comes back.
                while (!cursor.isAfterLast()) {
                    // DatabaseFactory builds each record from the current row. The cast to T is
                    // unchecked, so a wrong T only shows where the caller uses an element.
                    records.add((T) DatabaseFactory.createRecord(table, cursor));
                    cursor.moveToNext();
                }
            } catch (final Exception ex) {
                ElvavoLogger.logException("listFromCursor", ex);
                records = Collections.emptyList();
            }
        }

        return records;
    }

    /**
     * Builds a positional insert for the given columns, e.g. table t with columns {a, b} gives
     * "insert into t (a,b) values (?,?)", and insertFast binds in that same order. Returns null
     * after logging the statement when compiling fails.
     */
    protected static SQLiteStatement compileInsert(SQLiteDatabase db, String table, String[] columns) {
        String columnString = "";
        String holderString = "";

        for (int i = 0; i < columns.length; i++) {
            if ((i + 1) == columns.length) {
                columnString += columns[i];
                holderString += "?";
            } else {
                columnString += (columns[i] + ",");
                holderString += "?,";
            }
        }

        String statement = String.format("insert into %1$s (%2$s) values (%3$s)", table, columnString, holderString);
        SQLiteStatement result = null;
        try {
            result = db.compileStatement(statement);
        } catch (Exception ex) {
            ElvavoLogger.logException("compile statement failed:" + statement, ex);
        }

        return result;
    }
}
