package com.m800.sdk;

import android.content.Context;

import java.io.File;

/**
 * What the app tells the SDK before its first use: its context, its application and developer
 * keys, capabilities and their signature, carrier, expiry and certificates. A value left null is
 * read from the manifest meta-data where the SDK has a fallback for it.
 */
public interface M800SDKConfiguration {

    Context getApplicationContext();

    void setAppliationContext(Context applicationContext);

    String getApplicationIdentifier();

    void setApplicationIdentifier(String applicationIdentifier);

    String getApplicationKey();

    void setApplicationKey(String applicationKey);

    String getApplicationVersion();

    void setApplicationVersion(String applicationVersion);

    String getDeveloperKey();

    void setDeveloperKey(String developerKey);

    String getCarrier();

    void setCarrier(String carrier);

    String getCapabilities();

    void setCapabilities(String capabilities);

    String getCapabilitiesSignature();

    void setCapabilitiesSignature(String capabilitiesSignature);

    String getExpiration();

    void setExpiration(String expiration);

    File getCertificateFileForIM();

    void setCertificateFileForIM(File certificateFile);

    File getCertificateFileForCall();

    void setCertificateFileForCall(File certificateFile);

    /**
     * Whether the SDK must be built anew to work with the other configuration.
     */
    boolean needToRestartWithNewConfiguration(M800SDKConfiguration newConfig);
}
