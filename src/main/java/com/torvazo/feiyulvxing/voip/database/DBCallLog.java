/*
 * Typed record for one call log row, stored in the DBObject key-value data under keys such as
 * CALL_ID or CALL_DURATION. Setters write through setStringValue/setLongValue/setDoubleValue and
 * getters read back through data() or the defaulted getLongValue/getDoubleValue helpers. Enums are
 * saved as their constant name and parsed back, booleans as 1 or 0. getTableName, getColumns and
 * getDataTypes give DBObject the table "CallLog" and its column layout from DBCallLogTable, and
 * CREATOR rebuilds a record from a Parcel through the DBObject(Parcel) constructor.
 */
package com.torvazo.feiyulvxing.voip.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.m800.msme.api.M800Call;

public class DBCallLog extends DBObject {

    public DBCallLog() {
        super();
    }

    public DBCallLog(Parcel in) {
        super(in);
    }

    public void setId(long id) {
        setLongValue(DBCallLogTable.COLUMN_ID, id);
    }

    /**
     * Unlike the other accessors, the id key comes from DBCallLogTable.COLUMN_ID rather than a
     * string literal.
     */
    public Long getId() {
        return data().getLong(DBCallLogTable.COLUMN_ID);
    }

    public void setCallId(String callId) {
        setStringValue("CALL_ID", callId);
    }
    
    public String getCallId() {
        return data().getString("CALL_ID");
    }

    /**
     * A null direction is stored as null; otherwise its enum name() is stored, which
     * getCallDirection can turn back into the constant.
     */
    public void setCallDirection(M800Call.M800CallDirection callDirection) {
        String value = null;
        if (callDirection != null) {
            value = callDirection.name();
        }
        setStringValue("CALL_DIRECTION", value);
    }

    /**
     * Stores the text unchecked; a value that is not a constant name reads back as null from
     * getCallDirection.
     */
    public void setCallDirection(String callDirection) {

        setStringValue("CALL_DIRECTION", callDirection);

    }

    public M800Call.M800CallDirection getCallDirection() {
        String value = data().getString("CALL_DIRECTION");
        M800Call.M800CallDirection callDirection = null;
        try {
            // valueOf throws for a null or unknown name, and the catch turns either case into a
            // null result.
            callDirection = M800Call.M800CallDirection.valueOf(value);
        } catch (Exception e) {

        }

        return callDirection;
    }

    public void setCallType(M800Call.M800CallType callType) {
        String value = null;
        if (callType != null) {
            value = callType.name();
        }
        setStringValue("CALL_TYPE", value);
    }

    public void setCallType(String callType) {

        setStringValue("CALL_TYPE", callType);

    }

    public void setDisplayName(String displayName) {
        String value = null;
        // An empty name is stored as null, so getDisplayName returns null for both "" and null
        // input.
        if (!TextUtils.isEmpty(displayName)) {
            value = displayName;
        }

        setStringValue("CALL_NAME", value);
    }

    public String getDisplayName() {

        return data().getString("CALL_NAME");
    }

    public M800Call.M800CallType getCallType() {
        String value = data().getString("CALL_TYPE");
        M800Call.M800CallType callType = null;
        try {
            // Same rule as getCallDirection: any parse failure, including a missing value, yields
            // null.
            callType = M800Call.M800CallType.valueOf(value);
        } catch (Exception e) {

        }
        return callType;
    }

    public void setCallCost(Double cost) {
        setDoubleValue("CALL_COST", cost);
    }

    public Double getCallCost() {
        // The no-argument getters in this class, except getTalkDuration, pass null as the fallback
        // for a missing value.
        return getCallCost(null);
    }

    public Double getCallCost(Double defaultValue) {
        return getDoubleValue("CALL_COST", defaultValue);
    }

    public void setCaller(String caller) {
        setStringValue("CALLER", caller);
    }

    public String getCaller() {
        return data().getString("CALLER");
    }

    public void setCallee(String callee) {
        setStringValue("CALLEE", callee);
    }

    public String getCallee() {
        return data().getString("CALLEE");
    }

    /**
     * Only the start time setter takes a boxed Long; the established, end and duration setters
     * take a primitive long and so cannot be given null.
     */
    public void setCallStartTime(Long time) {
        setLongValue("CALL_START_TIME", time);
    }

    public Long getCallStartTime() {
        return getCallStartTime(null);
    }

    public Long getCallStartTime(Long defaultValue) {
        return getLongValue("CALL_START_TIME", defaultValue);
    }

    public void setCallEstablishedTime(long time) {
        setLongValue("CALL_ESTABLISHED_TIME", time);
    }

    public Long getCallEstablishedTime() {
        return getCallEstablishedTime(null);
    }

    public Long getCallEstablishedTime(Long defaultValue) {
        return getLongValue("CALL_ESTABLISHED_TIME", defaultValue);
    }

    public void setCallEndTime(long time) {
        setLongValue("CALL_END_TIME", time);
    }

    public Long getCallEndTime() {
        return getCallEndTime(null);
    }

    public Long getCallEndTime(Long defaultValue) {
        return getLongValue("CALL_END_TIME", defaultValue);
    }

    public void setDuration(long time) {
        setLongValue("CALL_DURATION", time);
    }

    public Long getDuration() {
        return getDuration(null);
    }

    public Long getDuration(Long defaultValue) {
        return getLongValue("CALL_DURATION", defaultValue);
    }
    public void setResultCode(Long code) {
        setLongValue("CALL_RESULT_CODE", code);
    }

    public Long getResultCode() {
        return getResultCode(null);
    }

    public Long getResultCode(Long defaultValue) {
        return  getLongValue("CALL_RESULT_CODE", defaultValue);
    }

    public boolean isHasSubmit() {
        // A missing value falls back to 0, and only exactly 1 counts as submitted, so a stored 2
        // reads as false.
        long hasSubmit = getLongValue("CALL_HAS_SUBMIT", 0L);

        return 1L == hasSubmit;
    }

    public void setHasSubmit(boolean hasSubmit) {
        setLongValue("CALL_HAS_SUBMIT", hasSubmit ? 1L : 0L);
    }

    public void setTalkDuration(long time) {
        setLongValue("CALL_TALK_DURATION",  time);
    }

    public Long getTalkDuration() {
        // Defaults to 0 rather than null, unlike getDuration, so callers can use the result
        // without a null check.
        return  getLongValue("CALL_TALK_DURATION", 0L);
    }

    @Override
    public String getTableName() {
        return "CallLog";
    }

    @Override
    public String[] getColumns() {
        return DBCallLogTable.COLUMNS;
    }

    @Override
    public DataType[] getDataTypes() {
        return DBCallLogTable.DATA_TYPES;
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the Parcel constructor and newArray
     * returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<DBCallLog> CREATOR = new Parcelable.Creator<DBCallLog>() {
        @Override
        public DBCallLog createFromParcel(Parcel source) {
            return new DBCallLog(source);
        }

        @Override
        public DBCallLog[] newArray(int size) {
            return new DBCallLog[size];
        }
    };
}
