/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * a sound, either one of the app's raw resources in the given PCM format or a synthesis. The
 * stand-in plays no sound, so it keeps no samples.
 */
package com.nuance.speechkit;

import android.content.Context;

public class Audio {

    Audio() {
    }

    public Audio(Context context, int rawResId, PcmFormat format) {
    }
}
