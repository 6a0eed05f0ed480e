/*
 * Gson model of one recharge order under data: order number, product id, paid and credited
 * amounts, channel, a paid flag and a creation value.
 */
package com.torvazo.feiyulvxing.model;

/**
 * Status of one recharge order.
 */
public class RechargeOrderModel {

    private String code;

    private DataBean data;

    public static class DataBean {
        private String orderNo;
        private String productId;
        private double amount;
        private double chargeAmount;
        private String channel;
        private boolean paid;
        private long created;
    }
}
