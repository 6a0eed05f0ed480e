/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the text that a recognition heard. The stand-in's session never makes one, since no
 * recognition succeeds without a speech server.
 */
package com.nuance.speechkit;

public class Recognition {

    private final String mText;

    public Recognition(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
