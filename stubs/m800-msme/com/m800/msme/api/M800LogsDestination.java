/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * where the engine writes its logs.
 */
package com.m800.msme.api;

public enum M800LogsDestination {
    LOGS_STDOUT_AND_FILE,
    LOGS_STDOUT,
    LOGS_DISABLE
}
