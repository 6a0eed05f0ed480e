/*
 * Gson model of the tariff list returned by TravelSafeApi.getTariffs for a query: one entry per
 * dialling prefix, carrying the country code and name, a name, a period, per-minute and per-second
 * prices and a hot flag.
 */
package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Call tariffs, one item per dialling prefix.
 */
public class TariffsModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String countryCode;
        private String countryName;
        private String name;
        private String prefix;
        private int period;
        private double priceMinutes;
        private double priceSecond;
        /**
         * hot is a JSON boolean; Gson leaves it false when the key is missing, as it leaves the
         * numbers at 0 and the Strings null.
         */
        private boolean hot;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getName() {
            return name;
        }

        public String getPrefix() {
            return prefix;
        }

        public int getPeriod() {
            return period;
        }

        public double getPriceMinutes() {
            return priceMinutes;
        }

        public double getPriceSecond() {
            return priceSecond;
        }

        public boolean isHot() {
            return hot;
        }
    }
}
