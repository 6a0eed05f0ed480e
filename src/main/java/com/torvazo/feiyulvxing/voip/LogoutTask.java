package com.torvazo.feiyulvxing.voip;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.m800.sdk.M800SDK;
import com.torvazo.feiyulvxing.App;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class LogoutTask implements Runnable {

    private static final String DEBUG_TAG = LogoutTask.class.getSimpleName();
    private static final Object LOGOUT_TASK_LOCK = new Object();
    private Application application;
    private M800Service m800Service;
    private static boolean sIsExecuting;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();

    public LogoutTask(Application application, M800Service m800Service) {
        App.getInstance().getGraph().inject(this);
        this.application = application;
        this.m800Service = m800Service;
    }

    @Inject SharedPreferences sharedPreferences;

    /**
     * Only one logout is queued at a time. Further calls are ignored until the flag is cleared.
     */
    public void execute() {
        synchronized (LOGOUT_TASK_LOCK) {
            if (!sIsExecuting) {
                sExecutor.execute(this);
                sIsExecuting = true;
            }
        }
    }

    @Override
    public void run() {

        Log.d(DEBUG_TAG,"<LogoutTask> doInBackground...");

        M800SDK m800SDK = M800SDK.getInstance();
        // Runs on the single background thread. It disconnects first, then clears SDK data, the
        // stored user info, call logs and the call cache.
        m800SDK.getManagement().disconnect();

        m800SDK.getManagement().clearAllUserData();

        sharedPreferences.edit().putString("userInfo", "").apply();

        CallLogManager.getInstance().deleteAllCallLog();
        CallHelper.clearCallCache();

        // Post execute should be executed in main thread.
        //

        new Handler(application.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d(DEBUG_TAG, "<Logout> onPostExecute");
                // The flag is cleared on the main thread only after all cleanup has run, so
                // execute calls made during cleanup do nothing.
                synchronized (LOGOUT_TASK_LOCK) {
                    sIsExecuting = false;
                }
            }
        });
    }
}
