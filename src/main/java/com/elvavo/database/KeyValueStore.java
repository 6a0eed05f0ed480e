package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK's settings: one row of the Setting table a key. Reads and writes go through the
 * per-key SettingRecord cache, and each write is committed at once.
 */
public class KeyValueStore {

    public static final ElvavoTable TABLE = ElvavoTable.Setting;

    /**
     * The key is unique, so an insert that replaces on conflict overwrites the stored value.
     */
    public static void createTable(SQLiteDatabase db) {
        new TableSchema(TABLE, "key TEXT UNIQUE", "value TEXT").create(db);
    }

    public static String getValue(String key) {
        return DatabaseFactory.SettingDao.findSetting(key, new RecordManager()).getValue();
    }

    /**
     * A stored boolean reads back as 1 or 0; "true" also counts as true.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key);
        return value == null ? defaultValue : "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static void setValue(String key, String value) {
        save(key, value);
    }

    public static void setValue(String key, int value) {
        save(key, value);
    }

    public static void setValue(String key, long value) {
        save(key, value);
    }

    public static void setValue(String key, boolean value) {
        save(key, value);
    }

    private static void save(String key, Object value) {
        RecordManager recordManager = new RecordManager();
        DatabaseFactory.SettingDao.findSetting(key, recordManager).setValue(value);
        recordManager.saveAll();
    }
}
