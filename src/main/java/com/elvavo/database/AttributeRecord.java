/*
 * Wraps one Attribute row, reading and writing its type, name, extra1 and value columns by the
 * names AttributeTable declares.
 */
package com.elvavo.database;

/**
 * A named value of some type, scoped by extra1 (nicknames, custom attributes…).
 */
public class AttributeRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.Attribute;
    }

    public void setType(String type) {
        setValue("type", type);
    }

    public String getName() {
        return getValue("name");
    }

    public void setName(String name) {
        setValue("name", name);
    }

    public void setExtra1(String extra1) {
        setValue("extra1", extra1);
    }

    /**
     * This no-argument getValue and the one-argument setValue below read and write the value
     * column; they sit beside the base class's keyed accessors.
     */
    public String getValue() {
        return getValue("value");
    }

    public void setValue(String value) {
        setValue("value", value);
    }
}
