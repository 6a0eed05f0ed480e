package com.elvavo;

import android.util.Log;

/**
 * The SDK's log: every entry goes to logcat under the tag it is given (or "Elvavo").
 */
public class ElvavoLogger {

    private static final String TAG = "Elvavo";

    /**
     * The SDK's debug mode; with file logging it also keeps the call library's logs.
     */
    public static boolean debugMode;

    /**
     * The file sink the SDK hands its loggers when file logging is on.
     */
    public static Object fileLogger;

    /**
     * This build logs to logcat only.
     */
    public static boolean isFileLoggingEnabled() {
        return false;
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void debugTagged(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, Throwable t) {
        Log.i(tag, String.valueOf(t), t);
    }

    public static void logMessage(String message) {
        Log.i(TAG, message);
    }

    public static void logTagged(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, message, t);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void errorTagged(String tag, String message) {
        Log.e(tag, message);
    }

    public static void exception(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void logException(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    public static void wtf(String message) {
        Log.wtf(TAG, message);
    }

    public static void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }
}
