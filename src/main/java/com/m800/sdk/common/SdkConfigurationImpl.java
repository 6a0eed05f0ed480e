/*
 * Holds the settings an app gives the SDK (a context, identifiers, keys, capability strings and
 * two certificate files) through plain setters and getters, and decides whether a new
 * configuration differs enough to need a restart. Every field starts null and stays null until its
 * setter runs. needToRestartWithNewConfiguration compares eight of the string settings against
 * another configuration; the context and the certificate files take no part in that check. Both
 * configurations are printed through toString for debug logging before the comparison runs.
 */
package com.m800.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.common.base.MoreObjects;
import com.m800.sdk.M800SDKConfiguration;
import com.elvavo.ElvavoLogger;

import java.io.File;

public class SdkConfigurationImpl implements M800SDKConfiguration {
    // Application Context
    private Context         applicationContext           = null;

    // Application ID
    private String          applicationIdentifier        = null;

    // Application Key
    private String          applicationKey               = null;

    // Application Version
    private String          applicationVersion           = null;

    // Developer Key
    private String          developerKey                 = null;

    // Carrier
    private String          carrier                      = null;

    // Capabilities
    private String          capabilities                 = null;

    // Expiration
    private String          expiration                   = null;

    // Capabilities signature
    private String          capabilitiesSignature        = null;

    // Certificate file for IM
    private File            certificateFileForIM         = null;

    // Certificate file for calls
    private File            certificateFileForCall       = null;

    @Override
    public Context getApplicationContext() {
        // Returns null until setAppliationContext has been called.
        return applicationContext;
    }

    @Override
    public void setAppliationContext(Context applicationContext) {
        // Keeps the application-level context of the given context, not the given context itself,
        // so this object does not pin a shorter-lived context such as an Activity. A null argument
        // throws NullPointerException here.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    @Override
    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    @Override
    public void setApplicationIdentifier(String applicationIdentifier) {
        this.applicationIdentifier = applicationIdentifier;
    }

    @Override
    public String getApplicationKey() {
        return applicationKey;
    }

    @Override
    public void setApplicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
    }

    @Override
    public String getCapabilities() {
        return capabilities;
    }

    @Override
    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public String getCapabilitiesSignature() {
        return capabilitiesSignature;
    }

    @Override
    public void setCapabilitiesSignature(String capabilitiesSignature) {
        this.capabilitiesSignature = capabilitiesSignature;
    }

    @Override
    public String getCarrier() {
        return carrier;
    }

    @Override
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    @Override
    public String getDeveloperKey() {
        return developerKey;
    }

    @Override
    public void setDeveloperKey(String developerKey) {
        this.developerKey = developerKey;
    }

    @Override
    public String getExpiration() {
        return expiration;
    }

    @Override
    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    @Override
    public String getApplicationVersion() {
        return applicationVersion;
    }

    @Override
    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    @Override
    public File getCertificateFileForIM() {
        return certificateFileForIM;
    }

    @Override
    public void setCertificateFileForIM(File certificateFile) {
        // Certificate files are not compared in needToRestartWithNewConfiguration, so changing
        // only a certificate file does not by itself report that a restart is needed.
        certificateFileForIM = certificateFile;
    }

    @Override
    public File getCertificateFileForCall() {
        return certificateFileForCall;
    }

    @Override
    public void setCertificateFileForCall(File certificateFile) {
        certificateFileForCall = certificateFile;
    }

    @Override
    public boolean needToRestartWithNewConfiguration(M800SDKConfiguration newConfig){
        // newConfig must not be null, because its toString is called here before any comparison
        // and would throw NullPointerException.
        ElvavoLogger.debug("M800SDKConfiguration", "this=" + this.toString() + " newConfig=" + newConfig.toString());
        // Starts as true so that leaving the block early reports a restart; only a full pass of
        // the checks below clears it.
        boolean ret = true;

        // The do/while(false) acts as a breakable block. The first mismatch leaves the loop with
        // ret still true. Two unset (null) values match.
        do{
            // The order of these checks only decides which mismatch ends the block, not the
            // result. For example, with two configurations identical except carrier "A" against
            // "B", the checks on identifier, key and version pass, the carrier check breaks, and
            // the method returns true.
            if(!TextUtils.equals(this.getApplicationIdentifier(), newConfig.getApplicationIdentifier())) break;
            if(!TextUtils.equals(this.getApplicationKey(), newConfig.getApplicationKey())) break;
            if(!TextUtils.equals(this.getApplicationVersion(), newConfig.getApplicationVersion())) break;
            if(!TextUtils.equals(this.getCarrier(), newConfig.getCarrier())) break;
            if(!TextUtils.equals(this.getCapabilities(), newConfig.getCapabilities())) break;
            if(!TextUtils.equals(this.getCapabilitiesSignature(), newConfig.getCapabilitiesSignature())) break;
            if(!TextUtils.equals(this.getDeveloperKey(), newConfig.getDeveloperKey())) break;
            if(!TextUtils.equals(this.getExpiration(), newConfig.getExpiration())) break;
            // Reached only when all eight strings match, so identical settings, or settings
            // differing only in context or certificate files, return false and no restart is
            // needed.
            ret = false;
        } while( false );

        ElvavoLogger.debug("M800SDKConfiguration", "needToRestartWithNewConfiguration ret=" + String.valueOf(ret));
        // true means the new configuration differs in at least one compared setting; false means
        // the current settings can stay in use.
        return ret;
    }

    @Override public String toString(){
        // Certificate files show as absolute paths, or null when unset.
        return MoreObjects.toStringHelper(this)
                .add("context", applicationContext)
                .add("applicationIdentifier", applicationIdentifier)
                .add("applicationKey", applicationKey)
                .add("applicationVersion", applicationVersion)
                .add("developerKey", developerKey)
                .add("carrier", carrier)
                .add("capabilities", capabilities)
                .add("capabilitiesSignature", capabilitiesSignature)
                .add("expiration", expiration)
                .add("certificateFileForIM", certificateFileForIM != null ? certificateFileForIM.getAbsolutePath() : null)
                .add("certificateFileForCall", certificateFileForCall != null ? certificateFileForCall.getAbsolutePath() : null)
                .toString();
    }
}
