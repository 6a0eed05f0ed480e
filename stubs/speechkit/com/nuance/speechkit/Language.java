/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * a language, by the speech service's language code. Nothing reaches a speech service, so the
 * code is not kept.
 */
package com.nuance.speechkit;

public class Language {

    public Language(String code) {
    }
}
