/*
 * Persists a map of settings as one SharedPreferences edit: runAsync stages every entry as a
 * String in a single editor and writes them together. postExecute then notifies the optional
 * listener.
 */
package com.torvazo.feiyulvxing.net;

import android.content.SharedPreferences;

import com.zy.lib.net.BackgroundCallRunnable;

import java.util.Map;

/**
 * Writes a map of entries into SharedPreferences as Strings off the main thread, then calls the
 * listener back on the main thread.
 */
public class SharedPreferencesPreserveCallRunnable extends BackgroundCallRunnable<Boolean> {

    public interface OnFinishListener {
        void onFinish();
    }

    SharedPreferences sharedPreferences;
    Map<String, ?> map;
    OnFinishListener listener;
    boolean commitImmediately;

    public SharedPreferencesPreserveCallRunnable(SharedPreferences sharedPreferences, Map<String, ?> map,
                                                 OnFinishListener listener) {
        this(sharedPreferences, map, listener, false);
    }

    /**
     * commitImmediately true writes with commit(); false with apply().
     */
    public SharedPreferencesPreserveCallRunnable(SharedPreferences sharedPreferences, Map<String, ?> map,
                                                 OnFinishListener listener, boolean commitImmediately) {
        this.sharedPreferences = sharedPreferences;
        this.map = map;
        this.listener = listener;
        this.commitImmediately = commitImmediately;
    }

    @Override
    public Boolean runAsync() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Values are stored through toString, so an Integer 5 comes back as "5" from
            // getString; a null value is passed as putString(key, null), which removes the key.
            editor.putString(entry.getKey(), value == null ? null : value.toString());
        }
        if (commitImmediately) {
            return editor.commit();
        }
        // apply only queues the disk write, so true here means the change was accepted in memory,
        // not that it reached storage.
        editor.apply();
        return true;
    }

    @Override
    public void postExecute(Boolean result) {
        if (listener != null) {
            // Called whatever the result, including a false commit.
            listener.onFinish();
        }
    }
}
