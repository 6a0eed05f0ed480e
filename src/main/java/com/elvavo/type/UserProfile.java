/*
 * Holds a profile as a map from attribute names to text; each named getter reads one fixed key,
 * and any key never set gives null.
 */
package com.elvavo.type;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's profile as the server holds it: named attributes with text values.
 */
public class UserProfile {

    /**
     * LinkedHashMap keeps names in the order first set, which getAttributeNames returns; setting a
     * name again replaces its value without moving it.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public Iterable<String> getAttributeNames() {
        // The map's live key set: names set later show up in it, and removing through its iterator
        // removes the attribute.
        return attributes.keySet();
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * A null value is stored as such, so getAttribute returns null for it just as for a name never
     * set.
     */
    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getName() {
        return getAttribute("name");
    }

    public String getGender() {
        return getAttribute("gender");
    }

    public String getEmail() {
        return getAttribute("email");
    }

    public String getBirthday() {
        return getAttribute("birthday");
    }

    public String getImage() {
        return getAttribute("image");
    }

    public String getCoverImage() {
        return getAttribute("coverImage");
    }

    public String getVideo() {
        return getAttribute("video");
    }

    public String getVideoThumbnail() {
        return getAttribute("videoThumbnail");
    }

    public String getLocation() {
        return getAttribute("location");
    }

    public String getCountry() {
        return getAttribute("country");
    }

    public String getLanguage() {
        return getAttribute("language");
    }

    public String getTimezone() {
        return getAttribute("timezone");
    }

    public String getStatusMessage() {
        return getAttribute("status");
    }
}
