package com.torvazo.feiyulvxing.utils;

import android.net.Uri;

import com.nuance.speechkit.PcmFormat;

public class Constants {

    /**
     * Scheme of the web pages that the app opens; callers append host and path.
     */
    public static final String H5_URL_HEAD = "http://";

    /**
     * Speech recognition and synthesis server.
     */
    public static final Uri NUANCE_SERVER_URI = Uri.parse("nmsps://127.0.0.1:443/");

    /**
     * Format of the earcons played around a recognition: 16 kHz, 16 bit, mono.
     */
    public static final PcmFormat PCM_FORMAT = new PcmFormat(16000, 16, 1);
}
