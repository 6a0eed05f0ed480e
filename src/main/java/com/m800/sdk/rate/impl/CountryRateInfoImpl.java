/*
 * Holds one country's code and name with its rates of a single charging type, all fixed at
 * construction. The interface reads only the code and name.
 */
package com.m800.sdk.rate.impl;

import com.m800.sdk.rate.IM800CountryRateInfo;
import com.m800.sdk.rate.IM800RateManager.ChargingRateType;

/**
 * A country with its rates of one type.
 */
class CountryRateInfoImpl implements IM800CountryRateInfo {

    private final String countryCode;
    private final String countryName;
    private final ChargingRateInfo[] rates;
    private final ChargingRateType rateType;

    CountryRateInfoImpl(String countryCode, String countryName, ChargingRateInfo[] rates, ChargingRateType rateType) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        // The array is kept as passed, so later changes the caller makes to it show here.
        this.rates = rates;
        this.rateType = rateType;
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getCountryName() {
        return countryName;
    }
}
