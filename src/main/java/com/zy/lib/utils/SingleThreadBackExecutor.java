/*
 * Passes the given ExecutorService to TravelSafeBackgroundExecutor and adds no behavior of its
 * own.
 */
package com.zy.lib.utils;

import java.util.concurrent.ExecutorService;

public class SingleThreadBackExecutor extends TravelSafeBackgroundExecutor {
    public SingleThreadBackExecutor(ExecutorService executorService) {
        super(executorService);
    }
}
