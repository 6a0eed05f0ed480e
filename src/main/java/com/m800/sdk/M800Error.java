package com.m800.sdk;

/**
 * An error reported by the SDK: a code, the domain it comes from, and a message.
 */
public class M800Error {

    /**
     * The SDK's own error codes; an error carries the constant's ordinal as its code.
     */
    public enum M800ErrorCode {
        None,
        IllegalArgument,
        IllegalState,
        NotAuthorized
    }

    /**
     * Where an error comes from; an error carries the constant's name as its domain.
     */
    public enum M800ErrorDomain {
        Connect,
        MUMS
    }

    private final int code;
    private final String domain;
    private final String message;

    public M800Error(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    public M800Error(M800ErrorCode code, String message) {
        this(code.ordinal(), null, message);
    }

    public M800Error(int code, String message) {
        this(code, null, message);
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
