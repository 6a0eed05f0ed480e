/*
 * Checks that the executor runs the work on a worker thread and delivers the callbacks on the main
 * thread. Recorder logs each callback with the thread it ran on, and run blocks until three
 * entries exist: pre, then a result or error, then finish. The error tests feed Retrofit
 * HttpExceptions and check the NetworkErrorModel fields built from the body, or from the exception
 * message when the body is empty. The last test starts the work from a non-main thread.
 */
package com.zy.lib.utils;

import android.os.Looper;

import com.torvazo.feiyulvxing.Await;
import com.torvazo.feiyulvxing.TestApp;
import com.zy.lib.model.NetworkErrorModel;
import com.zy.lib.net.BackgroundCallRunnable;
import com.zy.lib.net.NetworkCallRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/**
 * The executor runs the work off the main thread and hands every result back on it; errors
 * reach onError as a NetworkErrorModel made by ErrorAction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TravelSafeBackgroundExecutorTest {

    /**
     * A cached pool is shared by the tests in this class, so each task gets a free or new worker
     * thread.
     */
    private final BackgroundExecutor executor = new TravelSafeBackgroundExecutor(Executors.newCachedThreadPool());

    /**
     * Records each callback with whether it ran on the main thread.
     */
    private static class Recorder<R> extends NetworkCallRunnable<R> {
        /**
         * Returned as is from doBackgroundCall, so each test chooses the result or error.
         */
        final Observable<R> call;
        final List<String> calls = new ArrayList<>();
        /**
         * Volatile because it is written on the worker and read by the test thread.
         */
        volatile Thread workThread;
        NetworkErrorModel error;

        Recorder(Observable<R> call) {
            this.call = call;
        }

        private void record(String name) {
            // The suffix comes from comparing the current looper with the main one. A thread with
            // no looper counts as a worker.
            calls.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
        }

        @Override
        public void onPre() {
            record("pre");
        }

        @Override
        public Observable<R> doBackgroundCall() {
            workThread = Thread.currentThread();
            return call;
        }

        @Override
        public void onSuccess(R response) {
            record("success:" + response);
        }

        @Override
        public void onError(NetworkErrorModel error) {
            this.error = error;
            record("error");
        }

        @Override
        public void onFinish() {
            record("finish");
        }
    }

    /**
     * Waits for three entries. With fewer, the assertions could read a list the callbacks are
     * still filling.
     */
    private <R> Recorder<R> run(Recorder<R> recorder) {
        executor.execute(recorder);
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recorder.calls.size() >= 3;
            }
        });
        return recorder;
    }

    @Test
    public void networkCallSucceedsOnAWorkerAndReportsOnMain() {
        Recorder<String> recorder = run(new Recorder<>(Observable.just("ok")));
        assertEquals("[pre@main, success:ok@main, finish@main]", recorder.calls.toString());
        // Proves that doBackgroundCall ran away from the main thread, while the callbacks did not.
        assertNotSame(Looper.getMainLooper().getThread(), recorder.workThread);
    }

    @Test
    public void httpErrorBodyBecomesTheErrorModel() {
        // Each JSON field maps to a model field of the same name. Status 401 is carried by the
        // exception, but the model takes its values from the body.
        ResponseBody body = ResponseBody.create(MediaType.parse("application/json"),
                "{\"code\":\"10007\",\"error\":\"invalid_token\",\"error_description\":\"token expired\"}");
        Recorder<String> recorder = run(new Recorder<String>(
                Observable.<String>error(new HttpException(Response.error(401, body)))));
        assertEquals("[pre@main, error@main, finish@main]", recorder.calls.toString());
        assertEquals("10007", recorder.error.getCode());
        assertEquals("token expired", recorder.error.getError_description());
    }

    @Test
    public void httpErrorWithoutABodyIsDescribedByItsStatus() {
        ResponseBody body = ResponseBody.create(MediaType.parse("text/html"), "");
        Recorder<String> recorder = run(new Recorder<String>(
                Observable.<String>error(new HttpException(Response.error(502, body)))));
        assertEquals("[pre@main, error@main, finish@main]", recorder.calls.toString());
        // With no usable body, the error text is the HttpException message, "HTTP " plus the code
        // plus the response message. Response.error sets that message to "Response.error()", which
        // gives "HTTP 502 Response.error()".
        assertEquals("HTTP 502 Response.error()", recorder.error.getError());
    }

    @Test
    public void backgroundCallFromAWorkerThreadReportsOnMain() throws Exception {
        final List<String> calls = new ArrayList<>();
        // A plain background task without an Observable, checked for the same thread hand-off.
        final BackgroundCallRunnable<Integer> runnable = new BackgroundCallRunnable<Integer>() {
            @Override
            public void preExecute() {
                calls.add("pre@" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public Integer runAsync() {
                // Returns -1 on the main thread and 42 elsewhere, so "post:42" proves that
                // runAsync ran on a worker.
                return Looper.myLooper() == Looper.getMainLooper() ? -1 : 42;
            }

            @Override
            public void postExecute(Integer result) {
                calls.add("post:" + result + "@" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        // Calling execute from a non-main thread checks that preExecute and postExecute still run
        // on the main thread.
        Thread caller = new Thread(new Runnable() {
            @Override
            public void run() {
                executor.execute(runnable);
            }
        });
        caller.start();
        // The join makes sure execute has been called before the wait begins.
        caller.join();
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() == 2;
            }
        });
        assertEquals("[pre@true, post:42@true]", calls.toString());
    }
}
