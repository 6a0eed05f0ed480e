package com.m800.sdk.common;

import android.os.Bundle;

import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.KeyValueItem;
import com.m800.sdk.M800Error;

/**
 * The management of users that the app signs up with their phone numbers (manifest meta-data
 * com.m800.signup.user "whitelabel"): the number with its country code is the source network id,
 * and the country code is kept for dialling numbers without one.
 */
class WhiteLabelUserManagement extends SDKManagementImpl {

    private static final KeyValueItem phoneCountryCodeKey = new KeyValueItem("com.elvavo.user.phone.country.code");

    private final SDKCore sdk;

    WhiteLabelUserManagement(SDKCore sdk, SDKManagementServer server) {
        super(sdk, server);
        this.sdk = sdk;
    }

    @Override
    public void signup(String displayName, String mobileNumber, String countryCode, String accessToken, M800Language language, M800ManagementCallback callback) {
        signup(displayName, mobileNumber, countryCode, language, callback);
    }

    @Override
    public void signup(String displayName, String mobileNumber, final String countryCode, M800Language language, final M800ManagementCallback callback) {
        signup(countryCode + mobileNumber, displayName, language, new M800ManagementCallback() {
            @Override
            public void complete(boolean isSuccess, M800Error error, Bundle data) {
                if (isSuccess) {
                    phoneCountryCodeKey.set(countryCode);
                }
                if (callback != null) {
                    callback.complete(isSuccess, error, data);
                }
            }
        });
    }

    String getPhoneNumberCountryCode() {
        return phoneCountryCodeKey.get();
    }

    String getPassword() {
        return ElvavoDatabase.User.getPassword();
    }

    boolean hasSignedUp() {
        return hasStoredCredentials();
    }

    String getCarrier() {
        return sdk.carrier;
    }
}
