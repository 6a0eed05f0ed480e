/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves:
 * the client's settings. The client uses GPS-first, the interval and single location; the
 * others have no effect on what it reports.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean mGpsFirst;
    private long mInterval = 2000;
    private boolean mOnceLocation;

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        mGpsFirst = gpsFirst;
        return this;
    }

    /**
     * Milliseconds between two reports.
     */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setWifiActiveScan(boolean wifiActiveScan) {
        return this;
    }

    boolean isGpsFirst() {
        return mGpsFirst;
    }

    long getInterval() {
        return mInterval;
    }

    boolean isOnceLocation() {
        return mOnceLocation;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
