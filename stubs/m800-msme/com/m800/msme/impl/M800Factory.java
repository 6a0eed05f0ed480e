/*
 * Stand-in for the M800 realtime call engine (com.m800.msme), a native SIP and media library that
 * no registry serves and that cannot run here:
 * the factory of clients, configurations and server resources. The stand-in is plain Java, so
 * its "library" is always loaded.
 */
package com.m800.msme.impl;

import android.content.Context;

import com.m800.msme.api.M800Client;
import com.m800.msme.api.M800ClientConfiguration;

public class M800Factory {

    public static boolean isRealtimeLibraryLoaded() {
        return true;
    }

    /**
     * A new client, stopped.
     */
    public static M800Client createClient(Context context) {
        return new M800Client();
    }

    public static M800ClientConfiguration createConfiguration() {
        return new M800ClientConfiguration();
    }

    public static M800ClientConfiguration.M800ClientResource createResource() {
        return new M800ClientConfiguration.M800ClientResource();
    }
}
