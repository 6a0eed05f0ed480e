/*
 * Stand-in for the Ping++ Android payment SDK (com.pingplusplus.android), which no registry
 * serves: its debug-log switch.
 */
package com.pingplusplus.android;

public class PingppLog {

    /**
     * When true, Pingpp logs each payment it is given.
     */
    public static boolean DEBUG = false;
}
