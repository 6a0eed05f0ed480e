/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the format of raw PCM audio. No audio is read or played here, so it keeps none of its values.
 */
package com.nuance.speechkit;

public class PcmFormat {

    public PcmFormat(int sampleRate, int bitsPerSample, int channels) {
    }
}
