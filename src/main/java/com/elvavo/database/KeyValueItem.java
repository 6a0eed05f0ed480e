/*
 * Wraps one key of the database key-value store and converts its stored value to and from strings,
 * booleans and numbers. Every string and number read goes through getString, which asks
 * KeyValueStore.getValue and substitutes a default when the key is missing. The numeric getters
 * parse that string and fall back to their default when it is null or does not parse. Booleans are
 * read through KeyValueStore.getBoolean, and writes go to the KeyValueStore.setValue overloads,
 * with doubles written as their string form. Many methods are aliases that forward to the same few
 * calls.
 */
package com.elvavo.database;

/**
 * A single key-value setting stored in the database.
 */
public class KeyValueItem {
    private final String key;

    public KeyValueItem(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Gets a string for particular key-value pair stored in database.
     *
     * @return the value, null if the key not found.
     */
    public String getString() {
        return getString(null);
    }

    /**
     * The same value as getString(), under the names other callers use.
     */
    public String get() {
        return getString();
    }

    public String getValue() {
        return getString();
    }

    public String value() {
        return getString();
    }

    /**
     * Despite the name, this parses an int with the given default, unlike the no-argument
     * getValue, which returns the raw string.
     */
    public int getValue(int defaultValue) {
        return getInt(defaultValue);
    }

    public String getString(String defaultValue) {
        String result = KeyValueStore.getValue(key);
        // A missing key gives the default; a stored value is returned even when it is an empty
        // string.
        return (result != null) ? result : defaultValue;
    }

    public boolean getBoolean() {
        return getBoolean(false);
    }

    public boolean getBoolean(boolean defaultValue) {
        return KeyValueStore.getBoolean(key, defaultValue);
    }

    public int getInt() {
        return getInt(0);
    }

    public int getInt(int defaultValue) {
        final String s = getString();
        int result = defaultValue;

        if (s != null) {
            try {
                // Any parse failure keeps the default: "42" gives 42, while "4.2" or "abc" gives
                // defaultValue.
                result = Integer.parseInt(s);
            } catch (Exception e) {
                // Ignore
            }
        }

        return result;
    }

    public long getLong() {
        return getLong(0);
    }

    public long getLong(long defaultValue) {
        final String s = getString();
        long result = defaultValue;

        if (s != null) {
            try {
                // A value such as "9999999999" parses here but exceeds the int range, so getInt
                // returns its default for the same key.
                result = Long.parseLong(s);
            } catch (Exception e) {
                // Ignore
            }
        }

        return result;
    }

    public double getDouble() {
        return getDouble(0);
    }

    public double getDouble(double defaultValue) {
        final String s = getString();
        double result = defaultValue;

        if (s != null) {
            try {
                result = Double.parseDouble(s);
            } catch (Exception e) {
                // Ignore
            }
        }

        return result;
    }

    public void setString(String value) {
        KeyValueStore.setValue(key, value);
    }

    public void set(String value) {
        setString(value);
    }

    public void setValue(String value) {
        setString(value);
    }

    public void set(int value) {
        setInt(value);
    }

    public void setValue(int value) {
        setInt(value);
    }

    public void set(boolean value) {
        setBoolean(value);
    }

    public void setInt(int value) {
        KeyValueStore.setValue(key, value);
    }

    public void setLong(long value) {
        KeyValueStore.setValue(key, value);
    }

    public void setBoolean(boolean value) {
        KeyValueStore.setValue(key, value);
    }

    public void setDouble(double value) {
        // Stored as text, for example 0.5 becomes "0.5", which getDouble parses back.
        KeyValueStore.setValue(key, String.valueOf(value));
    }
}
