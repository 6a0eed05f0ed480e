/*
 * Gson model of TravelSafeApi.getProducts: a list of recharge products, each with an id, name and
 * description, whole-number paid and credited amounts, a sort position and an enabled flag.
 */
package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Recharge products: the amount paid and the amount credited; sort is the display order.
 */
public class ProductListModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String description;
        /**
         * Both amounts are ints, so a fractional JSON value such as 9.9 makes Gson fail to parse
         * the answer.
         */
        private int payAmount;
        private int chargeAmount;
        private int sort;
        private boolean enabled;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getPayAmount() {
            return payAmount;
        }

        public int getChargeAmount() {
            return chargeAmount;
        }

        public int getSort() {
            return sort;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
