/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the player of synthesized audio. There is no speaker: playing reports the begin and the end of
 * the audio to the listener at once.
 */
package com.nuance.speechkit;

public class AudioPlayer {

    private Listener mListener;

    AudioPlayer() {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    void play(Audio audio) {
        if (mListener != null) {
            mListener.onBeginPlaying(this, audio);
            mListener.onFinishedPlaying(this, audio);
        }
    }

    public interface Listener {

        void onBeginPlaying(AudioPlayer audioPlayer, Audio audio);

        void onFinishedPlaying(AudioPlayer audioPlayer, Audio audio);
    }
}
