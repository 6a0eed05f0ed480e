package com.m800.sdk.setting;

/**
 * The user's preferences kept by the service.
 */
public interface IM800UserPreference {

    /**
     * Brings the preferences in line with the service; force does it even when they are.
     */
    void syncData(boolean force);
}
