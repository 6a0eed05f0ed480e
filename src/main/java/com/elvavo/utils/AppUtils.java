package com.elvavo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's worker threads.
 */
public class AppUtils {

    private static ExecutorService background;

    /**
     * Called where the SDK's storage opens; starts the worker pool once.
     */
    public static synchronized void init(Context context) {
        if (background == null) {
            background = Executors.newCachedThreadPool();
        }
    }

    public static Future<?> runInBackground(Runnable task) {
        return background.submit(task);
    }

    public static void execute(Runnable task) {
        background.execute(task);
    }

    /**
     * Runs the task on the main thread: at once when called there, else posted to it.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }

    /**
     * Posts the task to the main thread.
     */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
