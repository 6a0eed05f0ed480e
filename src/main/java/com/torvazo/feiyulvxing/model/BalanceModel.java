package com.torvazo.feiyulvxing.model;

/**
 * Account balance: data is the amount as a String with two decimals, such as "12.50".
 */
public class BalanceModel {

    private String code;

    private String data;

    public String getData() {
        return data;
    }
}
