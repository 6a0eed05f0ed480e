/*
 * Runs both kinds of background runnable on one pool and brings their callbacks back to the main
 * looper. A BackgroundCallRunnable goes through preExecute, then runAsync on the pool, then
 * postExecute through the main handler. A NetworkCallRunnable goes through onPre, then the
 * Observable from doBackgroundCall is subscribed on the pool, and each value, the error or the
 * completion is posted back to the main thread. onFinish comes once for a stream, after onError on
 * failure and after the success posts on completion.
 */
package com.zy.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.BackgroundCallRunnable;
import com.zy.lib.net.NetworkCallRunnable;

import java.util.concurrent.ExecutorService;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Runs the work on the given pool. The pre hooks run on the main thread before the work starts,
 * and every result callback is posted to the main thread, whichever thread called execute, so the
 * callbacks may touch views and always come on a later loop turn.
 */
public class TravelSafeBackgroundExecutor implements BackgroundExecutor {

    private final ExecutorService executorService;
    /**
     * Tied to the main looper when it is built, so it posts to the main thread whichever thread
     * creates the executor.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TravelSafeBackgroundExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    @Override
    public <R> void execute(final BackgroundCallRunnable<R> runnable) {
        // The pre hook runs before the pool task is submitted, so the work never starts before it.
        onMainThread(new Runnable() {
            @Override
            public void run() {
                runnable.preExecute();
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // An exception from runAsync is not caught here, so postExecute is not
                        // called for that run.
                        final R result = runnable.runAsync();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                runnable.postExecute(result);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public <R> void execute(final NetworkCallRunnable<R> runnable) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                runnable.onPre();
                // defer turns an exception thrown while building the call into onError as well.
                Observable.defer(new Func0<Observable<R>>() {
                    @Override
                    public Observable<R> call() {
                        return runnable.doBackgroundCall();
                    }
                }).subscribeOn(Schedulers.from(executorService)).subscribe(new Action1<R>() {
                    @Override
                    public void call(final R result) {
                        // Values arrive on a pool thread and each is posted on its own, so
                        // onSuccess runs once for each value the Observable emits.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                runnable.onSuccess(result);
                            }
                        });
                    }
                }, new ErrorAction() {
                    @Override
                    public void call(final NetworkErrorModel error) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // onFinish follows onError in the same main-thread task, because a
                                // stream that fails does not complete afterwards.
                                runnable.onError(error);
                                runnable.onFinish();
                            }
                        });
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The handler keeps posting order, so this runs after the
                                // onSuccess posts of the same stream.
                                runnable.onFinish();
                            }
                        });
                    }
                });
            }
        });
    }

    private void onMainThread(Runnable work) {
        // On the main thread the work runs at once; from another thread it waits for the main
        // looper, and the pool work starts only after that.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else {
            mainHandler.post(work);
        }
    }
}
