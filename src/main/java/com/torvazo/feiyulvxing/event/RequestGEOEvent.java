package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

/**
 * A new location fix whose place name is to be looked up.
 */
public class RequestGEOEvent extends IEvent {

    private double latitude;
    private double longitude;

    public RequestGEOEvent(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
