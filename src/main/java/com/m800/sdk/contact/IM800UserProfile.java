package com.m800.sdk.contact;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * <code>IM800UserProfile</code> includes information of a registered M800 user, such as name, date of birth, etc.
 */
public interface IM800UserProfile extends Serializable{
    /**
     * Enum constants serialize by name, and profiles are Serializable, so renaming a constant
     * breaks reading profiles serialized before the rename. Undefined is the fallback whenever the
     * source gender is missing or not recognised.
     */
    enum Gender {
        Male,
        Female,
        Undefined
    }

    /**
     * Retrieves this user's JID
     * @return The JID
     */
    @NonNull String getJID();

    /**
     * Retrieves user's name, if any.
     * @return The name, or null if not defined
     */
    String getName();

    /**
     * Retrieves Pinyin name
     * @return The pinyin name, or null if not defined
     */
    String getPinYinName();

    /**
     * Retrieves user's gender.
     * @return The gender.
     */
    Gender getGender();

    /**
     * Retrieve user's email address, if any.
     * @return The email address, or null if not defined
     */
    String getEmailAddress();

    /**
     * Get user's date of birth, if any.
     * @return Date of birth, or null if not defined
     */
    String getBirthday();

    /**
     * Retrieves url to user's profile image, if any.
     * @return The image url, or null if not defined
     */
    String getProfileImageURL();

    /**
     * Retrieves url to user's cover image, if any.
     * @return The image url, or null if not defined
     */
    String getCoverImageURL();

    /**
     * Retrieves url to user's video, if any.
     * @return The video url, or null if not defined
     */
    String getVideoURL();

    /**
     * Retrieves url to user's video thumbnail, if any.
     * @return The video thumbnail, or null if not defined
     */
    String getVideoThumbnailURL();

    /**
     * Returns whether the user is blocked
     * @return True if the user is blocked, otherwise return false
     */
    boolean isBlocked();

    /**
     * Get distance to user.
     *
     * @return The distance to user. Returns <code>-1</code> for unavailable distance.
     */
    double getDistance();

    /**
     * Get user's status message, if any.
     *
     * @return The status message.
     */
    String getStatus();
}
