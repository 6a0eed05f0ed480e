package com.torvazo.feiyulvxing.event;

import android.content.SharedPreferences;

import com.torvazo.feiyulvxing.net.SharedPreferencesPreserveCallRunnable;
import com.zy.lib.event.IEvent;

import java.util.Map;

/**
 * Carries a preferences file, the entries to write, an optional completion listener and a
 * commit-now flag.
 */
public class SaveMapToSharedPreferencesEvent extends IEvent {

    Map<String, ?> map;

    SharedPreferencesPreserveCallRunnable.OnFinishListener l;

    SharedPreferences sharedPreferences;

    /**
     * false in every overload that does not take it.
     */
    boolean commitImediately;

    /**
     * Main constructor; the other three delegate here. The map is held by reference, so edits made
     * before handling are saved as well.
     */
    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            SharedPreferencesPreserveCallRunnable.OnFinishListener l, boolean commitImediately) {
        this.map = map;
        this.l = l;
        this.sharedPreferences = sharedPreferences;
        this.commitImediately = commitImediately;
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map) {
        // No listener and no immediate commit.
        this(sharedPreferences, map, null, false);
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            SharedPreferencesPreserveCallRunnable.OnFinishListener l) {
        // Listener set; commitImediately defaults to false.
        this(sharedPreferences, map, l, false);
    }

    public SaveMapToSharedPreferencesEvent(SharedPreferences sharedPreferences, Map<String, ?> map,
            boolean commitImediately) {
        // Listener left null.
        this(sharedPreferences, map, null, commitImediately);
    }

    public Map<String, ?> getMap() {
        return map;
    }

    public void setMap(Map<String, ?> map) {
        this.map = map;
    }

    public boolean isCommitImediately() {
        return commitImediately;
    }

    public void setCommitImediately(boolean commitImediately) {
        this.commitImediately = commitImediately;
    }

    public SharedPreferencesPreserveCallRunnable.OnFinishListener getL() {
        return l;
    }

    public void setL(SharedPreferencesPreserveCallRunnable.OnFinishListener l) {
        this.l = l;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
