/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the text that a recognition heard. No recognition succeeds without a speech server, so the
 * stand-in never makes one.
 */
package com.nuance.speechkit;

public class Recognition {

    private Recognition() {
    }

    public String getText() {
        return null;
    }
}
