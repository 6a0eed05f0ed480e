package com.torvazo.feiyulvxing.model;

/**
 * Call authorisation for a dialled number.
 */
public class CallAuthModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * allowed is the allowed talk time in seconds, as a String of an integer; "0" means none.
     */
    public static class DataBean {
        private String allowed;

        public String getAllowed() {
            return allowed;
        }
    }
}
