/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the player of synthesized audio. No audio is ever synthesized here, so it plays nothing and
 * never calls its listener.
 */
package com.nuance.speechkit;

public class AudioPlayer {

    AudioPlayer() {
    }

    public void setListener(Listener listener) {
    }

    public interface Listener {

        void onBeginPlaying(AudioPlayer audioPlayer, Audio audio);

        void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio);
    }
}
