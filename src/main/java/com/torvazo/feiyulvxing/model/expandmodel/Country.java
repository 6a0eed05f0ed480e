package com.torvazo.feiyulvxing.model.expandmodel;

import com.bignerdranch.expandablerecyclerview.model.Parent;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent row of the tariff list: a country's first prefix and price, with its other prefixes as
 * children.
 */
public class Country implements Parent<CountryTariffs> {

    private String countryName;
    private String areaCode;
    private String flag;
    private String tariffs;
    private List<CountryTariffs> mCountryTariffses = new ArrayList<>();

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

    /**
     * Asset file name of the flag, such as "us.png".
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTariffs() {
        return tariffs;
    }

    public void setTariffs(String tariffs) {
        this.tariffs = tariffs;
    }

    public List<CountryTariffs> getmCountryTariffses() {
        return mCountryTariffses;
    }

    @Override
    public List<CountryTariffs> getChildList() {
        return mCountryTariffses;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
