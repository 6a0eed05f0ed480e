package com.m800.sdk.common;

import com.m800.sdk.M800Error;

import java.util.Map;

/**
 * The outcome of a management request: the service's answer, or the error.
 */
interface ManagementCallback {

    void onSuccess(Map<String, Object> result);

    void onError(M800Error error);
}
