/*
 * Abstract task that computes R in runAsync, with optional no-op hooks around it.
 */
package com.zy.lib.net;

public abstract class BackgroundCallRunnable<R> {
    public abstract R runAsync();

    public void preExecute() {
    }

    public void postExecute(R result) {
    }
}
