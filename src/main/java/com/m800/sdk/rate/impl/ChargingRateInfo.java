package com.m800.sdk.rate.impl;

import com.m800.sdk.rate.IM800RateManager.ChargingRateType;

/**
 * One rate of a country: for numbers of a prefix, so much a unit in a currency.
 */
class ChargingRateInfo {

    private final String countryName;
    private final String prefix;
    private final ChargingRateType rateType;
    private final float rate;
    private final String unit;
    private final String currency;

    ChargingRateInfo(String countryName, String prefix, ChargingRateType rateType, float rate, String unit, String currency) {
        this.countryName = countryName;
        this.prefix = prefix;
        this.rateType = rateType;
        this.rate = rate;
        this.unit = unit;
        this.currency = currency;
    }
}
