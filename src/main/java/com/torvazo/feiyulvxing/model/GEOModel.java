/*
 * Gson model of the answer to TravelSafeApi.geocode, which sends a latitude and longitude; data
 * holds the city and country names for that position.
 */
package com.torvazo.feiyulvxing.model;

/**
 * Reverse-geocoded position: city and country names.
 */
public class GEOModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String city;
        private String country;

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }
    }
}
