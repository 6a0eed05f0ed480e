/*
 * Stand-in for the UnionPay mobile payment SDK (com.unionpay.mobile.android), which no registry
 * serves:
 * j, its log.
 */
package com.unionpay.mobile.android.utils;

import android.util.Log;

public class j {

    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
