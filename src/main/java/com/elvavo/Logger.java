package com.elvavo;

import android.util.Log;

/**
 * The SDK's log under the name its management code uses: the same log as ElvavoLogger, plus
 * severe entries, which are dropped below the level set.
 */
public class Logger extends ElvavoLogger {

    private static volatile int logLevel = Log.VERBOSE;

    /**
     * An android.util.Log priority; 2 (VERBOSE) keeps everything.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void severe(String tag, String message, Throwable t) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, message, t);
        }
    }
}
