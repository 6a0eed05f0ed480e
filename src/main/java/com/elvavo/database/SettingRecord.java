package com.elvavo.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One setting: a key and its value.
 */
public class SettingRecord extends DbRecord {

    /**
     * The one record of each key, so every reader sees the latest write.
     */
    static final Map<String, SettingRecord> cache = new ConcurrentHashMap<>();

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.Setting;
    }

    public void setKey(String key) {
        setValue("key", key);
    }

    public String getValue() {
        return getValue("value");
    }

    public void setValue(Object value) {
        setValue("value", value);
    }
}
