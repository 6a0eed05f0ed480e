package com.m800.sdk.common;

/**
 * The file the SDK's loggers also write to when file logging is on. This build logs to logcat
 * only, so there is none.
 */
class LogSink {

    static LogSink getInstance() {
        return null;
    }
}
