package com.torvazo.feiyulvxing.voip;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.m800.msme.api.M800Call;
import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;
import com.torvazo.feiyulvxing.voip.database.DBCallLogTable;
import com.torvazo.feiyulvxing.voip.database.DataType;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores call logs in the "CallLog" table of its own database, calllog.db. Rows are read and
 * written column by column through DBCallLogTable.COLUMNS and DATA_TYPES.
 */
public class CallLogManager {

    private static final String DEBUG_TAG = CallLogManager.class.getSimpleName();

    private static final String DB_NAME = "calllog.db";

    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "CallLog";

    /**
     * Newest call first. Rows with the same start time keep the newest insert first.
     */
    private static final String ORDER_NEWEST_FIRST = "CALL_START_TIME DESC, " + DBCallLogTable.COLUMN_ID + " DESC";

    /**
     * Keys of a missed-call push bundle, the long form first and the one-letter form as fallback,
     * as CallHelper reads them.
     */
    private static final String PUSH_CALL_ID = "callId";
    private static final String PUSH_CALL_ID_SHORT = "c";
    private static final String PUSH_CALLER = "caller";
    private static final String PUSH_CALLER_SHORT = "f";
    private static final String PUSH_TIME = "com.elvavo.notification.delay";

    private static CallLogManager sInstance;

    private final SQLiteOpenHelper mHelper;

    private CallLogManager(Context context) {
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (");
                for (int i = 0; i < DBCallLogTable.COLUMNS.length; i++) {
                    if (i > 0) {
                        sql.append(", ");
                    }
                    sql.append(DBCallLogTable.COLUMNS[i]).append(' ').append(DBCallLogTable.DATA_TYPES[i].name());
                    if (DBCallLogTable.COLUMN_ID.equals(DBCallLogTable.COLUMNS[i])) {
                        sql.append(" PRIMARY KEY AUTOINCREMENT");
                    }
                }
                db.execSQL(sql.append(')').toString());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
                onCreate(db);
            }
        };
    }

    public static synchronized CallLogManager getInstance() {
        if (sInstance == null) {
            sInstance = new CallLogManager(App.getInstance());
        }
        return sInstance;
    }

    /**
     * Every call log, newest first.
     */
    public LinkedList<DBCallLog> queryCallLog() {
        return query(null, null);
    }

    /**
     * The log with this id, or an empty list.
     */
    public List<DBCallLog> queryCallLogById(long id) {
        return query(DBCallLogTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Logs whose hang-up report has (true) or has not (false) reached the server.
     */
    public List<DBCallLog> queryCallLogByHasSubmit(boolean hasSubmit) {
        return query("CALL_HAS_SUBMIT = ?", new String[]{hasSubmit ? "1" : "0"});
    }

    /**
     * Updates the row with the log's id, or inserts a new row and sets the log's id when it has
     * none. Returns the id, or -1 when the insert failed.
     */
    public synchronized long saveCallLog(DBCallLog callLog) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ContentValues values = toContentValues(callLog);
        if (callLog.data().get(DBCallLogTable.COLUMN_ID) != null) {
            long id = callLog.getId();
            db.update(TABLE_NAME, values, DBCallLogTable.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
            return id;
        }
        long id = db.insert(TABLE_NAME, null, values);
        if (id != -1) {
            callLog.setId(id);
        }
        return id;
    }

    /**
     * Logs a finished call. duration is the talk time in seconds, which the hang-up report sends
     * as callTime, so the talk is taken to have started duration seconds before the call ended.
     * The log of a call made here starts as not submitted; an incoming call is not charged to
     * this user, so it has no hang-up to report and is stored as submitted.
     */
    public long saveCallLog(M800Call call, String displayName, long duration) {
        long end = call.endTime().getTime();
        long start = end - duration * 1000;
        DBCallLog callLog = new DBCallLog();
        callLog.setCallId(call.callID());
        callLog.setDisplayName(displayName);
        callLog.setCaller(call.caller());
        callLog.setCallee(call.callee());
        callLog.setCallStartTime(start);
        callLog.setCallEstablishedTime(start);
        callLog.setCallEndTime(end);
        callLog.setDuration(duration);
        callLog.setTalkDuration(duration);
        callLog.setHasSubmit(call.callee() == null);
        TSLog.d(DEBUG_TAG, "<saveCallLog> " + call.callID() + " talk " + duration);
        return saveCallLog(callLog);
    }

    /**
     * Logs a missed incoming call from its push bundle, showing the caller as its name. Nothing
     * was talked, so there is no hang-up to report and the log is stored as submitted.
     */
    public long saveMissCallLog(Bundle data) {
        long time = DateUtil.fromISO8601Date(data.getString(PUSH_TIME), System.currentTimeMillis());
        String caller = data.getString(PUSH_CALLER, data.getString(PUSH_CALLER_SHORT, null));
        DBCallLog callLog = new DBCallLog();
        callLog.setCallId(data.getString(PUSH_CALL_ID, data.getString(PUSH_CALL_ID_SHORT, null)));
        callLog.setDisplayName(caller);
        callLog.setCaller(caller);
        callLog.setCallStartTime(time);
        callLog.setCallEndTime(time);
        callLog.setDuration(0);
        callLog.setTalkDuration(0);
        callLog.setHasSubmit(true);
        return saveCallLog(callLog);
    }

    public synchronized void deleteAllCallLog() {
        mHelper.getWritableDatabase().delete(TABLE_NAME, null, null);
    }

    private synchronized LinkedList<DBCallLog> query(String selection, String[] args) {
        LinkedList<DBCallLog> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = mHelper.getReadableDatabase().query(TABLE_NAME, DBCallLogTable.COLUMNS, selection, args,
                    null, null, ORDER_NEWEST_FIRST);
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static DBCallLog fromCursor(Cursor cursor) {
        DBCallLog callLog = new DBCallLog();
        String[] columns = callLog.getColumns();
        DataType[] types = callLog.getDataTypes();
        for (int i = 0; i < columns.length; i++) {
            if (cursor.isNull(i)) {
                continue;
            }
            if (types[i] == DataType.INTEGER) {
                callLog.setLongValue(columns[i], cursor.getLong(i));
            } else if (types[i] == DataType.REAL) {
                callLog.setDoubleValue(columns[i], cursor.getDouble(i));
            } else {
                callLog.setStringValue(columns[i], cursor.getString(i));
            }
        }
        return callLog;
    }

    /**
     * Every set column except the id. A column set to null is written as NULL; an unset column is
     * left out.
     */
    private static ContentValues toContentValues(DBCallLog callLog) {
        ContentValues values = new ContentValues();
        Bundle data = callLog.data();
        String[] columns = callLog.getColumns();
        DataType[] types = callLog.getDataTypes();
        for (int i = 0; i < columns.length; i++) {
            String column = columns[i];
            if (DBCallLogTable.COLUMN_ID.equals(column) || !data.containsKey(column)) {
                continue;
            }
            if (data.get(column) == null) {
                values.putNull(column);
            } else if (types[i] == DataType.INTEGER) {
                values.put(column, callLog.getLongValue(column, null));
            } else if (types[i] == DataType.REAL) {
                values.put(column, callLog.getDoubleValue(column, null));
            } else {
                values.put(column, data.getString(column));
            }
        }
        return values;
    }
}
