/*
 * Maps one row of the ElvavoRateTable table to typed accessors. Each accessor reads or writes its
 * column through the DbRecord value methods under the same name ElvavoRateTableSchema declares, so
 * renaming a column on one side alone breaks the mapping.
 */
package com.elvavo.database;

/**
 * The rates of calls and SMS to one country.
 */
public class ElvavoRateTableRecord extends DbRecord {

    /**
     * Tells the shared record code which table this record belongs to.
     */
    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ElvavoRateTable;
    }

    public void setCountryId(long countryId) {
        setValue("countryId", countryId);
    }

    public String getCountryCode() {
        return getValue("countryCode");
    }

    public void setCountryCode(String countryCode) {
        setValue("countryCode", countryCode);
    }

    public double getMobileRate() {
        return getDouble("mobileRate", 0);
    }

    public void setMobileRate(double rate) {
        setValue("mobileRate", rate);
    }

    public double getLandRate() {
        return getDouble("landRate", 0);
    }

    public void setLandRate(double rate) {
        setValue("landRate", rate);
    }

    public double getSmsRate() {
        return getDouble("smsRate", 0);
    }

    public void setSmsRate(double rate) {
        setValue("smsRate", rate);
    }
}
