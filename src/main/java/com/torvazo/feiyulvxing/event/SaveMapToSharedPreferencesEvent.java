/*
 * Bundles a SharedPreferences target, a map of values, an optional finish listener and a
 * commit-immediately flag. The three shorter constructors delegate to the full one, filling in a
 * null listener or a false flag where one is omitted. Every field has a setter, so any of them can
 * change after construction. No auth or calling id is set.
 */
package com.torvazo.feiyulvxing.event;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.net.SharedPreferencesPreserveCallRunnable;
import com.zy.lib.event.IEvent;

import java.util.Map;

public class SaveMapToSharedPreferencesEvent extends IEvent {

    /**
     * The wildcard value type lets one map hold values of mixed types.
     */
    Map<String, ?> map;

    SharedPreferencesPreserveCallRunnable.OnFinishListener listener;

    SharedPreferences sharedPreferences;

    boolean commitImmediately;

    /**
     * Every other constructor ends here, so field assignment happens in one place.
     */
    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            SharedPreferencesPreserveCallRunnable.OnFinishListener listener, boolean commitImmediately) {
        this.map = map;
        this.listener = listener;
        this.sharedPreferences = sharedPreferences;
        this.commitImmediately = commitImmediately;
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map) {
        // Listener is null and commitImmediately is false.
        this(sharedPreferences, map, null, false);
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            SharedPreferencesPreserveCallRunnable.OnFinishListener listener) {
        // Listener set; commitImmediately defaults to false.
        this(sharedPreferences, map, listener, false);
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            boolean commitImmediately) {
        // The listener stays null when only the flag is given.
        this(sharedPreferences, map, null, commitImmediately);
    }

    public Map<String, ?> getMap() {
        return map;
    }

    public void setMap(Map<String, ?> map) {
        this.map = map;
    }

    public boolean isCommitImmediately() {
        return commitImmediately;
    }

    public void setCommitImmediately(boolean commitImmediately) {
        this.commitImmediately = commitImmediately;
    }

    public SharedPreferencesPreserveCallRunnable.OnFinishListener getListener() {
        return listener;
    }

    public void setListener(SharedPreferencesPreserveCallRunnable.OnFinishListener listener) {
        this.listener = listener;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
