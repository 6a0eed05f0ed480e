package com.elvavo.database;

/**
 * The rates of calls and SMS to one country.
 */
public class ElvavoRateTableRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ElvavoRateTable;
    }

    public void setCountryId(long countryId) {
        setValue("countryId", countryId);
    }

    public void setCountryCode(String countryCode) {
        setValue("countryCode", countryCode);
    }

    public void setMobileRate(double rate) {
        setValue("mobileRate", rate);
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
