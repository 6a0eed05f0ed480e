package com.torvazo.feiyulvxing.model;

/**
 * Access token issued at login or refresh.
 */
public class TokenModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * expires_in is the lifetime of the token in seconds.
     */
    public static class DataBean {
        private String access_token;
        private String token_type;
        private int expires_in;
        private String refresh_token;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public int getExpires_in() {
            return expires_in;
        }
    }
}
