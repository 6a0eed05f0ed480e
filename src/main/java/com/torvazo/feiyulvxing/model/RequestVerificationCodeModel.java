/*
 * Holds one string, filled by Gson from the JSON key "code" and shown by toString.
 */
package com.torvazo.feiyulvxing.model;

import com.google.gson.annotations.SerializedName;

public class RequestVerificationCodeModel {

    @SerializedName("code")
    public String code;

    @Override
    public String toString() {
        return "RequestVerificationCodeModel{" +
                "code='" + code + '\'' +
                '}';
    }
}
