package com.torvazo.feiyulvxing.voip.database;

/**
 * Columns of the "CallLog" table. COLUMNS and DATA_TYPES are parallel arrays: the type at index i
 * belongs to the column at index i.
 */
public final class DBCallLogTable {

    public static final String COLUMN_ID = "_id";

    public static final String[] COLUMNS = {
            COLUMN_ID,
            "CALL_ID",
            "CALL_DIRECTION",
            "CALL_TYPE",
            "CALL_NAME",
            "CALLER",
            "CALLEE",
            "CALL_COST",
            "CALL_START_TIME",
            "CALL_ESTABLISHED_TIME",
            "CALL_END_TIME",
            "CALL_DURATION",
            "CALL_RESULT_CODE",
            "CALL_HAS_SUBMIT",
            "CALL_TALK_DURATION"
    };

    public static final DataType[] DATA_TYPES = {
            DataType.INTEGER,
            DataType.TEXT,
            DataType.TEXT,
            DataType.TEXT,
            DataType.TEXT,
            DataType.TEXT,
            DataType.TEXT,
            DataType.REAL,
            DataType.INTEGER,
            DataType.INTEGER,
            DataType.INTEGER,
            DataType.INTEGER,
            DataType.INTEGER,
            DataType.INTEGER,
            DataType.INTEGER
    };

    private DBCallLogTable() {
    }
}
