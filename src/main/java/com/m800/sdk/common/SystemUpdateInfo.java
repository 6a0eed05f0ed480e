/*
 * Mutable value object behind the system update notification interface: package-private setters
 * let code in this package fill it, and the public getters expose it. The version is split into
 * three ints, so 2.4.2 is stored as major 2, minor 4, patch 2; fields that are never set read as
 * false, null or 0.
 */
package com.m800.sdk.common;

import com.m800.sdk.IM800SystemUpdateNotification;

class SystemUpdateInfo implements IM800SystemUpdateNotification {

    private boolean critical;
    private String releaseNote;
    private String updateURL;
    private int majorVersion;
    private int minorVersion;
    private int patchVersion;

    @Override
    public boolean isCritical() {
        return critical;
    }

    void setCritical(boolean critical) {
        this.critical = critical;
    }

    @Override
    public String getReleaseNote() {
        return releaseNote;
    }

    void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    @Override
    public String getUpdateURL() {
        return updateURL;
    }

    void setUpdateURL(String updateURL) {
        this.updateURL = updateURL;
    }

    @Override
    public int getMajorVersion() {
        return majorVersion;
    }

    void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    @Override
    public int getMinorVersion() {
        return minorVersion;
    }

    void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    public int getPatchVersion() {
        return patchVersion;
    }

    void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }
}
