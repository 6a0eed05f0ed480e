/*
 * Stand-in for the AMap location SDK (com.amap.api.location), which no registry serves:
 * the location client. A device service: it reports the last known location that Android's
 * LocationManager holds for an enabled provider (under Robolectric, the one set through
 * ShadowLocationManager), or an error when there is none. Reports come on the main thread, the
 * first right after startLocation, then one each interval until stopLocation, or only one when
 * the option asks for a single location.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /**
     * Error codes of a report without a location.
     */
    private static final int ERROR_NO_LOCATION = 1;
    private static final int ERROR_NO_PERMISSION = 2;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = locate();
            if (mOption.isOnceLocation()) {
                stopLocation();
            } else {
                mHandler.postDelayed(this, mOption.getInterval());
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    /**
     * Takes effect from the next report.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    /**
     * Stops and forgets the listener; the client is not used again.
     */
    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    /**
     * The GPS fix when GPS comes first and has one, else the newest fix of any enabled provider.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location == null) {
                    continue;
                }
                if (mOption.isGpsFirst() && LocationManager.GPS_PROVIDER.equals(provider)) {
                    best = location;
                    break;
                }
                if (best == null || location.getTime() > best.getTime()) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION, "No permission to read the location");
        }
        if (best == null) {
            return new AMapLocation(ERROR_NO_LOCATION, "No location is known");
        }
        return new AMapLocation(best);
    }
}
