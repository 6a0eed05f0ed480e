/*
 * Keeps one SmsMessage row per message and room, holding the SMS cost and counts, and creates and
 * upgrades its own table from one schema. The getters read those columns and fall back to 0 when a
 * column is unset.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The delivery of an SMS message: its cost and how many parts were sent.
 */
public class DBSmsMessage extends RoomMessageRecord {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.SmsMessage,
            "messageId TEXT", "roomId TEXT", "smsCost REAL", "smsCount INTEGER",
            "smsSuccessCount INTEGER", "smsErrorCode INTEGER");

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom127(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SmsMessage;
    }

    public double getSmsCost() {
        return getDouble("smsCost", 0);
    }

    public int getSmsCount() {
        return getInt("smsCount", 0);
    }

    public int getSmsSuccessCount() {
        return getInt("smsSuccessCount", 0);
    }

    public SmsError getSmsError() {
        // A new SmsError is built on each call; an unset code reads as 0, the code for a sent
        // message.
        return new SmsError(getInt("smsErrorCode", 0));
    }

    /**
     * Why an SMS was not sent; 0 when it was.
     */
    public static class SmsError {

        public final int mErrorCode;

        SmsError(int errorCode) {
            mErrorCode = errorCode;
        }
    }
}
