/*
 * Runs either kind of task, and each implementation decides the threading and when each callback
 * fires.
 */
package com.zy.lib.utils;

import com.zy.lib.net.BackgroundCallRunnable;
import com.zy.lib.net.NetworkCallRunnable;

public interface BackgroundExecutor {
    <R> void execute(BackgroundCallRunnable<R> runnable);

    <R> void execute(NetworkCallRunnable<R> runnable);
}
