package com.torvazo.feiyulvxing.voip.database;

/**
 * SQLite storage class of a DBObject column. The constant name is the column type used in
 * CREATE TABLE.
 */
public enum DataType {
    TEXT,
    INTEGER,
    REAL
}
