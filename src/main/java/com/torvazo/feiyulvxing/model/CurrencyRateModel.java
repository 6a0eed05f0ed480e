package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Rates of all currencies.
 */
public class CurrencyRateModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * rate is the price of one unit of the currency in CNY.
     */
    public static class DataBean {
        private String mark;
        private String name;
        private double rate;

        public String getMark() {
            return mark;
        }

        public double getRate() {
            return rate;
        }
    }
}
