package com.elvavo.management.messages.dto;

/**
 * The rates of calls to mobile and land lines and of an SMS part, to one country.
 */
public class SingleCountryRate {

    private double mobileRate;
    private double landRate;
    private double smsRate;

    public double getMobileRate() {
        return mobileRate;
    }

    public double getLandRate() {
        return landRate;
    }

    public double getSmsRate() {
        return smsRate;
    }
}
