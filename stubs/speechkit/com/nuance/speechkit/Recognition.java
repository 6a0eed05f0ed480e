/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the text that a recognition heard.
 */
package com.nuance.speechkit;

public class Recognition {

    private final String mText;

    Recognition(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
