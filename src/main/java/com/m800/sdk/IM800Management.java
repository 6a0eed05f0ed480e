package com.m800.sdk;

import android.os.Bundle;

/**
 * The user's account on the call service: sign-up, connection and clean-up.
 */
public interface IM800Management {

    boolean isConnected();

    void disconnect();

    void clearAllUserData();

    /**
     * Signs up the user known to the app under sourceNetworkId; the callback reports the result.
     */
    void signup(String sourceNetworkId, String displayName, M800Language language, M800ManagementCallback callback);

    interface M800ManagementCallback {
        void complete(boolean isSuccess, M800Error error, Bundle data);
    }

    enum M800Language {
        M800LanguageArabic,
        M800LanguageEnglish,
        M800LanguageEspanol,
        M800LanguageFrench,
        M800LanguageIndonesian,
        M800LanguageJapanese,
        M800LanguageKorean,
        M800LanguageSimplifiedChinese,
        M800LanguageThai,
        M800LanguageTraditionalChinese,
        M800LanguageVietnamese
    }
}
