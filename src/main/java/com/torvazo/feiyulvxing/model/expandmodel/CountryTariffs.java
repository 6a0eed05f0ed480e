package com.torvazo.feiyulvxing.model.expandmodel;

/**
 * Child row of the tariff list: one more prefix of a country and its price.
 */
public class CountryTariffs {

    private String countryName;
    private String areaCode;
    private String tariffs;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTariffs() {
        return tariffs;
    }

    public void setTariffs(String tariffs) {
        this.tariffs = tariffs;
    }
}
