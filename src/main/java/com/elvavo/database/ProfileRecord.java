package com.elvavo.database;

/**
 * The fields that the user profile, the suggested profile and the user view share.
 */
public abstract class ProfileRecord extends DbRecord {

    public String getJid() {
        return getValue("jid");
    }

    public String getName() {
        return getValue("name");
    }

    public String getPinYinName() {
        return getValue("pinYinName");
    }

    /**
     * 0 for male, 1 for female; null when unknown.
     */
    public Integer getGender() {
        return getIntegerOrNull("gender");
    }

    public String getEmail() {
        return getValue("email");
    }

    public String getBirthday() {
        return getValue("birthday");
    }

    public String getProfileImage() {
        return getValue("profileImage");
    }

    public String getCoverImage() {
        return getValue("coverImage");
    }

    public String getVideo() {
        return getValue("video");
    }

    public String getVideoThumbnail() {
        return getValue("videoThumbnail");
    }

    /**
     * The user's status message.
     */
    public String getStatus() {
        return getValue("status");
    }
}
