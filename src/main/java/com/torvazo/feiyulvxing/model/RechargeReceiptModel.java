package com.torvazo.feiyulvxing.model;

import com.google.gson.JsonObject;

/**
 * A new recharge order: data is the charge object, handed on as it is to the payment SDK.
 */
public class RechargeReceiptModel {

    private String code;

    private JsonObject data;

    public JsonObject getData() {
        return data;
    }
}
