/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the format of raw PCM audio.
 */
package com.nuance.speechkit;

public class PcmFormat {

    private final int mSampleRate;
    private final int mBitsPerSample;
    private final int mChannels;

    public PcmFormat(int sampleRate, int bitsPerSample, int channels) {
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
        mChannels = channels;
    }
}
