package com.elvavo.connect.impl;

import java.io.File;

/**
 * The certificate the IM service's TLS is checked against, when the app gives one.
 */
public class SelfSignedCertManager {

    private static SelfSignedCertManager instance;

    private final File certificate;

    private SelfSignedCertManager(File certificate) {
        this.certificate = certificate;
    }

    /**
     * The manager of this certificate; the first certificate given stays.
     */
    public static synchronized SelfSignedCertManager getInstance(File certificate) {
        if (instance == null) {
            instance = new SelfSignedCertManager(certificate);
        }
        return instance;
    }
}
