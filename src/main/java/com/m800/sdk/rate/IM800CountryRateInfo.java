package com.m800.sdk.rate;

/**
 * The rates of one country.
 */
public interface IM800CountryRateInfo {

    String getCountryCode();

    String getCountryName();
}
