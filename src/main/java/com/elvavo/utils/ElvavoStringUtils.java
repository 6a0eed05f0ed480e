package com.elvavo.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Text helpers of the SDK: JIDs, server dates and SMS encodings.
 */
public class ElvavoStringUtils {

    /**
     * How an SMS text is encoded: 7-bit for plain ASCII, otherwise UCS-2.
     */
    public enum StringEncoding {
        ASCII,
        UCS2
    }

    /**
     * The bare JID in lower case, for example "Alice@Example.com/phone" gives
     * "alice@example.com". Null stays null.
     */
    public static String normalizeJid(String jid) {
        if (jid == null) {
            return null;
        }
        int resource = jid.indexOf('/');
        return (resource >= 0 ? jid.substring(0, resource) : jid).trim().toLowerCase(Locale.US);
    }

    /**
     * The ISO 8601 form the server writes dates in, for example "2016-05-01T10:20:30.000Z"; in
     * UTC when asked, otherwise in the device's time zone.
     */
    public static DateFormat getDateFormat(boolean utc) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        if (utc) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    public static StringEncoding detectEncoding(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0x7f) {
                return StringEncoding.UCS2;
            }
        }
        return StringEncoding.ASCII;
    }
}
