package com.torvazo.feiyulvxing.net;

import android.content.SharedPreferences;

import com.zy.lib.net.BackgroundCallRunnable;

import java.util.Map;

/**
 * Writes a map of entries into SharedPreferences off the main thread, then calls the listener back
 * on the main thread. Boolean, Integer, Long and Float values keep their type; any other value is
 * stored as a String.
 */
public class SharedPreferencesPreserveCallRunnable extends BackgroundCallRunnable<Boolean> {

    public interface OnFinishListener {
        void onFinish();
    }

    SharedPreferences sharedPreferences;
    Map<String, ?> map;
    OnFinishListener l;
    boolean commitImmediately;

    public SharedPreferencesPreserveCallRunnable(SharedPreferences sharedPreferences, Map<String, ?> map,
                                                 OnFinishListener l) {
        this(sharedPreferences, map, l, false);
    }

    /**
     * commitImmediately true writes with commit(); false with apply().
     */
    public SharedPreferencesPreserveCallRunnable(SharedPreferences sharedPreferences, Map<String, ?> map,
                                                 OnFinishListener l, boolean commitImmediately) {
        this.sharedPreferences = sharedPreferences;
        this.map = map;
        this.l = l;
        this.commitImmediately = commitImmediately;
    }

    @Override
    public Boolean runAsync() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else {
                editor.putString(entry.getKey(), value == null ? null : value.toString());
            }
        }
        if (commitImmediately) {
            return editor.commit();
        }
        editor.apply();
        return true;
    }

    @Override
    public void postExecute(Boolean result) {
        if (l != null) {
            l.onFinish();
        }
    }
}
