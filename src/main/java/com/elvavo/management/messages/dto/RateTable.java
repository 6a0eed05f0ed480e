package com.elvavo.management.messages.dto;

import java.util.Map;

/**
 * The rates the management service sends, by country code, with the table's version.
 */
public class RateTable {

    private String version;
    private Map<String, SingleCountryRate> rates;

    public String getVersion() {
        return version;
    }

    public Map<String, SingleCountryRate> getRates() {
        return rates;
    }
}
