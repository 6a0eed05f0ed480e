/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * a map of strings, such as the extra headers of a call.
 */
package com.m800.msme.jni;

import java.util.HashMap;

public class StringMap extends HashMap<String, String> {
}
