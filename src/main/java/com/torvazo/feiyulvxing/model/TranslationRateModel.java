/*
 * Gson model of TravelSafeApi.getTranslationRate; the answer carries a name, a period and
 * per-second and per-minute prices, and only the per-minute price has a getter.
 */
package com.torvazo.feiyulvxing.model;

/**
 * Price of a translation call.
 */
public class TranslationRateModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int period;
        private double priceSecond;
        private double priceMinutes;

        public double getPriceMinutes() {
            return priceMinutes;
        }
    }
}
