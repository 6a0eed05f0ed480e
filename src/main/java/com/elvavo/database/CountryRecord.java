/*
 * Wraps one Country row. Each setter stores its value under the column name CountryTable declares,
 * so a key renamed there must change here too.
 */
package com.elvavo.database;

/**
 * A country of the default list, in one language.
 */
public class CountryRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.Country;
    }

    public String getName() {
        return getValue("name");
    }

    public void setName(String name) {
        setValue("name", name);
    }

    public String getCountryCode() {
        return getValue("countryCode");
    }

    public void setCountryCode(String countryCode) {
        setValue("countryCode", countryCode);
    }

    public void setSectionName(String sectionName) {
        setValue("sectionName", sectionName);
    }

    public void setLanguage(String language) {
        setValue("language", language);
    }

    /**
     * callCode and countryOrder go to INTEGER columns, the rest to TEXT columns.
     */
    public void setCallCode(int callCode) {
        setValue("callCode", callCode);
    }

    public void setCountryOrder(int countryOrder) {
        setValue("countryOrder", countryOrder);
    }
}
