/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the kind of recognition asked for.
 */
package com.nuance.speechkit;

public enum RecognitionType {
    DICTATION
}
