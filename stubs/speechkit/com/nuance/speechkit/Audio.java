/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * a sound, here one of the app's raw resources in the given PCM format. The stand-in plays no
 * sound, so the resource is only named, not read.
 */
package com.nuance.speechkit;

import android.content.Context;

public class Audio {

    private final int mRawResId;
    private final PcmFormat mFormat;

    public Audio(Context context, int rawResId, PcmFormat format) {
        mRawResId = rawResId;
        mFormat = format;
    }
}
