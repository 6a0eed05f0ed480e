package com.elvavo.utils;

/**
 * Reads data the SDK keeps at rest.
 */
public class DataUtils {

    /**
     * The data that was stored. Ephemeral images are stored as they arrived, Base64, so the
     * stored text is the data itself; null stays null.
     */
    public static String decode(String stored) {
        return stored;
    }
}
