package com.zy.lib.model;

/**
 * Error body of the backend: {"code","error","error_description"}. A new model stands for a
 * request that never got an answer, so its code is "0" and its texts are empty, never null.
 */
public class NetworkErrorModel {

    private String code = "0";
    private String error = "";
    private String error_description = "";

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }

    @Override
    public String toString() {
        return "NetworkErrorModel{code='" + code + "', error='" + error + "', error_description='"
                + error_description + "'}";
    }
}
