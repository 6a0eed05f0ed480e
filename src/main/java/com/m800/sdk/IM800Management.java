package com.m800.sdk;

import android.content.Context;
import android.os.Bundle;

/**
 * The user's account on the call service: sign-up, connection and clean-up.
 */
public interface IM800Management {

    /**
     * Connects with the stored account; false when there is none.
     */
    boolean connect();

    void disconnect();

    boolean isConnected();

    void goOnline();

    void goOnline(String statusMessage);

    void goOffline();

    M800ManagementConnectionState getConnectionState();

    void addNotificationListener(M800NotificationListener listener);

    void removeNotificationListener(M800NotificationListener listener);

    void signup(String displayName, String mobileNumber, String countryCode, String accessToken, M800Language language, M800ManagementCallback callback);

    void signup(String displayName, String mobileNumber, String countryCode, M800Language language, M800ManagementCallback callback);

    /**
     * Signs up the user known to the app under sourceNetworkId; the callback reports the result.
     */
    void signup(String sourceNetworkId, String displayName, M800Language language, M800ManagementCallback callback);

    void ignoreSystemVersionUpdate(int versionCode, int timeout, int actionType);

    void setSystemVersionUpdateListener(SystemUpdateListener systemUpdateListener);

    void clearAllUserData();

    void deactivateUser(M800ManagementCallback callback);

    void updatePushToken(String pushToken, PushType pushType, M800ManagementCallback callback);

    void addConnectionListener(M800ManagementConnectionListener listener);

    void removeConnectionListener(M800ManagementConnectionListener listener);

    /**
     * Whether the error means the user must be signed out, as the service no longer takes them.
     */
    boolean needKickUserForError(M800Error error);

    String getUploadedPushToken(PushType pushType);

    /**
     * Sends a validation code to the number by SMS or a voice call ("SMS" or "IVR"); the
     * callback's bundle holds the request's id under "validateCode".
     */
    void validateNumber(String mobileNumber, String countryCode, String language, String type, M800ManagementCallback callback);

    void signupAdditionIdentity(String mobileNumber, String countryCode, String accessToken, String countryNo, boolean emailSearch, boolean forceSet, M800ManagementCallback callback);

    void removeAdditionIdentity(String mobileNumber, String countryCode, M800ManagementCallback callback);

    interface M800ManagementCallback {
        void complete(boolean isSuccess, M800Error error, Bundle data);
    }

    interface M800ManagementConnectionListener {
        void onConnectedToM800();

        void onDisconnectedFromM800(M800Error error);
    }

    /**
     * Pushes of the service other than calls.
     */
    interface M800NotificationListener {
        void onMessage(Context context, Bundle data);
    }

    interface SystemUpdateListener {
    }

    enum M800ManagementConnectionState {
        M800ManagementConnectionConnected,
        M800ManagementConnectionDisconnected
    }

    enum PushType {
        JPUSH,
        GCM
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
