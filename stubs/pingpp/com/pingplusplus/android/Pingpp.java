/*
 * Stand-in for the Ping++ Android payment SDK (com.pingplusplus.android), which no registry
 * serves: no payment channel exists in this build, so every payment ends unpaid. The result
 * reaches the activity's onActivityResult, posted to the main thread, with RESULT_OK and the
 * extras "pay_result" = "cancel", "error_msg" = "payment_unavailable", "extra_msg" = null.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pingpp {

    private static final String TAG = "Pingpp";

    /**
     * Request code of the payment result.
     */
    private static final int REQUEST_CODE_PAYMENT = 0x7000;

    /**
     * Pays the charge (a JSON object from the app's server) through its channel. Nothing is paid:
     * the activity gets the unpaid result once the caller has returned.
     */
    public static void createPayment(final Activity activity, String charge) {
        if (PingppLog.DEBUG) {
            Log.d(TAG, "createPayment " + charge);
        }
        final Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("error_msg", "payment_unavailable");
        result.putExtra("extra_msg", (String) null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    // onActivityResult is protected; this is the call Android makes when a
                    // started activity returns a result.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
                } catch (InvocationTargetException e) {
                    // A fault in the activity's own handler is not the payment's to hide.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (ReflectiveOperationException e) {
                    Log.e(TAG, "cannot deliver the payment result", e);
                }
            }
        });
    }

    public static void enableDebugLog(boolean enable) {
        PingppLog.DEBUG = enable;
    }
}
