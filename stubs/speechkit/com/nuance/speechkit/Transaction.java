/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves: a
 * recognition or synthesis in progress. Nothing records from the microphone; the transaction only
 * delivers the result that its session posted, unless it was cancelled first.
 */
package com.nuance.speechkit;

import android.os.Handler;

public class Transaction {

    private final Handler mHandler;
    private Runnable mPending;

    Transaction(Handler handler) {
        mHandler = handler;
    }

    void post(Runnable result) {
        mPending = result;
        mHandler.post(result);
    }

    /**
     * Ends recording. The heard text is taken whole, so the posted result stands.
     */
    public void stopRecording() {
    }

    /**
     * Drops the result that has not been delivered yet.
     */
    public void cancel() {
        if (mPending != null) {
            mHandler.removeCallbacks(mPending);
            mPending = null;
        }
    }

    /**
     * Input level, 0 to 100. No microphone is read, so it is always 0.
     */
    public float getAudioLevel() {
        return 0f;
    }

    /**
     * What a transaction recognizes or speaks, and how. Nothing goes to a server, so the
     * stand-in keeps only whether synthesized audio plays by itself.
     */
    public static class Options {

        private boolean mAutoplay;

        public void setRecognitionType(RecognitionType recognitionType) {
        }

        public void setDetection(DetectionType detection) {
        }

        public void setLanguage(Language language) {
        }

        /**
         * Sounds for start, stop, error and cancel.
         */
        public void setEarcons(Audio start, Audio stop, Audio error, Audio cancel) {
        }

        public void setAutoplay(boolean autoplay) {
            mAutoplay = autoplay;
        }

        boolean isAutoplay() {
            return mAutoplay;
        }
    }

    /**
     * Transaction events. Every method does nothing unless overridden.
     */
    public static abstract class Listener {

        public void onStartedRecording(Transaction transaction) {
        }

        public void onFinishedRecording(Transaction transaction) {
        }

        public void onRecognition(Transaction transaction, Recognition recognition) {
        }

        public void onSuccess(Transaction transaction, String suggestion) {
        }

        public void onError(Transaction transaction, String suggestion, TransactionException e) {
        }

        public void onAudio(Transaction transaction, Audio audio) {
        }
    }
}
