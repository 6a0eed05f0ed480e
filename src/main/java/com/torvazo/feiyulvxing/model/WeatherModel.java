package com.torvazo.feiyulvxing.model;

/**
 * Current weather of a city.
 */
public class WeatherModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * code is the weather condition code, tmp the temperature.
     */
    public static class DataBean {
        private String code;
        private String tmp;

        public String getCode() {
            return code;
        }

        public String getTmp() {
            return tmp;
        }
    }
}
