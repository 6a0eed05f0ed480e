package com.m800.sdk.rate;

import android.content.Context;

import java.util.List;

/**
 * What calls and SMS cost, by country, from the rate table the service sent.
 */
public interface IM800RateManager {

    /**
     * The countries with a rate of this type, names in the language given ("en", "zh", ...).
     */
    List<IM800CountryRateInfo> getRateInfoItems(ChargingRateType rateType, String language);

    List<IM800CountryRateInfo> filterRateInfoItems(String filterWord, ChargingRateType rateType, String language);

    /**
     * The cost of the message to a number (or a country code), all its parts together.
     */
    float getCostForSMS(String countryCode, String message);

    /**
     * The cost of a call of so many seconds to a number (or a country code).
     */
    float getCostForCall(String countryCode, long duration);

    int requiredNumberOfSMSForString(String phoneNumber, String message);

    float[] getRateValues(String phoneNumber, ChargingRateType chargingRateType);

    boolean needUpdate();

    boolean isDataUpdating();

    /**
     * Fetches the current rate table from the service; listeners hear when it is stored.
     */
    void update(Context context);

    boolean addRateTableListener(IM800RateTableListener listener);

    boolean removeRateTableListener(IM800RateTableListener listener);

    enum ChargingRateType {
        OFFNET_CALL,
        SMS
    }

    interface IM800RateTableListener {
        void onRateTableUpdated(IM800RateManager rateManager);
    }
}
