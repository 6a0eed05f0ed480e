package com.m800.sdk;

/**
 * A notice that a newer version of the app or SDK is out.
 */
public interface IM800SystemUpdateNotification {

    boolean isCritical();

    String getReleaseNote();

    String getUpdateURL();

    int getMajorVersion();

    int getMinorVersion();

    int getPatchVersion();
}
