/*
 * Holds a fixed longitude and latitude pair for a message.
 */
package com.m800.sdk.chat;

/**
 * Where a message was sent from.
 */
public class M800MessageLocation {

    private final double longitude;
    private final double latitude;

    /**
     * The constructor takes longitude first, so swapped arguments still compile.
     */
    public M800MessageLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
