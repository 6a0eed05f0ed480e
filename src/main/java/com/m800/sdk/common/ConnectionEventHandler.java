package com.m800.sdk.common;

/**
 * A management that handles the connection's events.
 */
interface ConnectionEventHandler {
}
