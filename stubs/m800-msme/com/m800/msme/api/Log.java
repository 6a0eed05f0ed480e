/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * the engine's log.
 */
package com.m800.msme.api;

public class Log {

    /**
     * The SDK's file log sink, set when file logging is on. The stand-in writes to logcat only.
     */
    public static Object FileLogger;

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
