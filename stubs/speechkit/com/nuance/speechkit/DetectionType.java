/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * how the end of speech is detected.
 */
package com.nuance.speechkit;

public enum DetectionType {
    Short
}
