package com.torvazo.feiyulvxing.voip;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers for call pushes.
 */
public class DateUtil {

    private static final String[] ISO8601_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ"
    };

    /**
     * Milliseconds since the epoch of an ISO 8601 time such as "2017-05-01T08:30:00Z",
     * "2017-05-01T16:30:00.250+08:00" or "...+0800", or defaultValue when the text is empty or
     * does not parse.
     */
    public static long fromISO8601Date(String date, long defaultValue) {
        if (TextUtils.isEmpty(date)) {
            return defaultValue;
        }
        // SimpleDateFormat's Z takes "+0800", so "Z" and "+08:00" are rewritten to that form.
        String value = date.trim().replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        for (String pattern : ISO8601_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return defaultValue;
    }
}
