/*
 * Stand-in for the Nuance SpeechKit 2 SDK (com.nuance.speechkit), which no registry serves:
 * the error that ends a failed transaction.
 */
package com.nuance.speechkit;

public class TransactionException extends Exception {

    public TransactionException(String message) {
        super(message);
    }
}
