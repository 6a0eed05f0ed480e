/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves:
 * one report of the client: a position with error code 0, or an error code and its text with
 * latitude and longitude 0.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {

    private final double mLatitude;
    private final double mLongitude;
    private final int mErrorCode;
    private final String mErrorInfo;

    AMapLocation(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mErrorCode = 0;
        mErrorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        mLatitude = 0;
        mLongitude = 0;
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }
}
