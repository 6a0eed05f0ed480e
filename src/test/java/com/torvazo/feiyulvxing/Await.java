/*
 * Polls a condition on the test thread until it returns true, running Robolectric's paused main
 * looper between polls so posted callbacks run, and sleeping 5 ms so background threads can
 * progress. It fails with an AssertionError after 30 seconds, or wraps any exception the condition
 * throws.
 */
package com.torvazo.feiyulvxing;

import android.os.Looper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the paused main looper until a condition holds, while background work goes on.
 */
public final class Await {

    private Await() {
    }

    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met within 30 s");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
