/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves: a
 * speech session. No speech server can be reached from this build, so every recognition and
 * every synthesis ends through the listener's onError, posted to the main thread.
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

    private final Uri mServerUri;
    private final AudioPlayer mAudioPlayer = new AudioPlayer();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Session(Uri serverUri) {
        mServerUri = serverUri;
    }

    /**
     * Starts a recognition. Its listener gets onError once the caller has returned.
     */
    public Transaction recognize(Transaction.Options options, Transaction.Listener listener) {
        return fail(listener);
    }

    /**
     * Starts a synthesis of the text. Its listener gets onError; the audio player plays nothing.
     */
    public Transaction speakString(String text, Transaction.Options options, Transaction.Listener listener) {
        return fail(listener);
    }

    public AudioPlayer getAudioPlayer() {
        return mAudioPlayer;
    }

    private Transaction fail(final Transaction.Listener listener) {
        final Transaction transaction = new Transaction(mMainHandler);
        transaction.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(transaction, "No speech service at " + mServerUri,
                        new TransactionException("The speech service is not available"));
            }
        });
        return transaction;
    }

    public static class Factory {

        /**
         * Makes a session for the server address and application key. Nothing is contacted.
         */
        public static Session session(Context context, Uri serverUri, String appKey) {
            return new Session(serverUri);
        }
    }
}
