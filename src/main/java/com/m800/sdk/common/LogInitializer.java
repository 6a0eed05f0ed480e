package com.m800.sdk.common;

import android.content.Context;

/**
 * Sets up the log file of a LogSink; with none (this build logs to logcat) there is nothing to
 * set up.
 */
class LogInitializer {

    static void prepare(Context context) {
    }

    void start(Context context, String sdkVersion) {
    }
}
