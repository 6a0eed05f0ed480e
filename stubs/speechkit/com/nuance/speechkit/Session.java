/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves: a
 * speech session, with no microphone and no speech server behind it. A recognition hears what the
 * host gives it in the system property "speechkit.heard" (each text is heard once), or ends with
 * a "nothing heard" error; a synthesis makes a silent audio and plays it at once when autoplay is
 * set. Every result is posted to the main thread.
 */
package com.nuance.speechkit;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * A connection to a speech server, made by {@link Factory#session}.
 */
public class Session {

    /** The host's input to the microphone stand-in. */
    private static final String HEARD_PROPERTY = "speechkit.heard";

    private final AudioPlayer mAudioPlayer = new AudioPlayer();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Session() {
    }

    /**
     * Records and recognizes once the caller has returned: the listener gets the start and end
     * of recording, then the heard text as a recognition, or an error when nothing was heard.
     */
    public Transaction recognize(Transaction.Options options, final Transaction.Listener listener) {
        final Transaction transaction = new Transaction(mMainHandler);
        transaction.post(new Runnable() {
            @Override
            public void run() {
                String heard = System.getProperty(HEARD_PROPERTY);
                System.clearProperty(HEARD_PROPERTY);
                listener.onStartedRecording(transaction);
                listener.onFinishedRecording(transaction);
                if (heard == null || heard.trim().isEmpty()) {
                    listener.onError(transaction, "Speak after the tone",
                            new TransactionException("No speech was heard"));
                } else {
                    listener.onRecognition(transaction, new Recognition(heard));
                    listener.onSuccess(transaction, null);
                }
            }
        });
        return transaction;
    }

    /**
     * Synthesizes the text into silent audio: the listener gets the audio, the audio player plays
     * it through when the options ask for autoplay, then the listener gets the success.
     */
    public Transaction speakString(String text, final Transaction.Options options, final Transaction.Listener listener) {
        final Transaction transaction = new Transaction(mMainHandler);
        transaction.post(new Runnable() {
            @Override
            public void run() {
                Audio audio = new Audio();
                listener.onAudio(transaction, audio);
                if (options.isAutoplay()) {
                    mAudioPlayer.play(audio);
                }
                listener.onSuccess(transaction, null);
            }
        });
        return transaction;
    }

    public AudioPlayer getAudioPlayer() {
        return mAudioPlayer;
    }

    public static class Factory {

        /**
         * Makes a session for the server address and application key. Nothing is contacted.
         */
        public static Session session(Context context, Uri serverUri, String appKey) {
            return new Session();
        }
    }
}
