package com.torvazo.feiyulvxing.voip.database;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A database row kept as a Bundle keyed by column name. Subclasses name the table and its
 * columns, and add typed accessors over data() and the value helpers.
 */
public abstract class DBObject implements Parcelable {

    private Bundle mData;

    public DBObject() {
        mData = new Bundle();
    }

    public DBObject(Parcel in) {
        mData = in.readBundle(getClass().getClassLoader());
    }

    /**
     * The column values. An absent key means the column was never set; a key holding null means
     * the column is NULL.
     */
    public Bundle data() {
        return mData;
    }

    public void setStringValue(String key, String value) {
        mData.putString(key, value);
    }

    public void setLongValue(String key, Long value) {
        if (value == null) {
            mData.putString(key, null);
        } else {
            mData.putLong(key, value);
        }
    }

    public void setDoubleValue(String key, Double value) {
        if (value == null) {
            mData.putString(key, null);
        } else {
            mData.putDouble(key, value);
        }
    }

    /**
     * Returns defaultValue when the column is absent or NULL.
     */
    public Long getLongValue(String key, Long defaultValue) {
        Object value = mData.get(key);
        return value instanceof Long ? (Long) value : defaultValue;
    }

    /**
     * Returns defaultValue when the column is absent or NULL.
     */
    public Double getDoubleValue(String key, Double defaultValue) {
        Object value = mData.get(key);
        return value instanceof Double ? (Double) value : defaultValue;
    }

    public abstract String getTableName();

    public abstract String[] getColumns();

    public abstract DataType[] getDataTypes();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mData);
    }
}
