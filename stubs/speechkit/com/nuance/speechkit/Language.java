/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * a language, by the speech service's language code.
 */
package com.nuance.speechkit;

public class Language {

    private final String mCode;

    public Language(String code) {
        mCode = code;
    }
}
