package com.m800.sdk;

/**
 * An error reported by the SDK: a code, the domain it comes from, and a message.
 */
public class M800Error {

    private final int code;
    private final String domain;
    private final String message;

    public M800Error(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "M800Error{code=" + code + ", domain='" + domain + "', message='" + message + "'}";
    }
}
