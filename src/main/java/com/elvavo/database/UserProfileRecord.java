package com.elvavo.database;

/**
 * A user's profile as last received from the server.
 */
public class UserProfileRecord extends ProfileRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.UserProfile;
    }

    public void setJid(String jid) {
        setValue("jid", jid);
    }

    public void setName(String name) {
        setValue("name", name);
    }

    /**
     * The server sends "male" or "female", or the code itself; they are stored as the code.
     */
    public void setGender(String gender) {
        setValue("gender", "male".equalsIgnoreCase(gender) ? "0" : "female".equalsIgnoreCase(gender) ? "1" : gender);
    }

    /**
     * The device the image was uploaded from is kept with it.
     */
    public void setImage(String image, String deviceId) {
        setValue("profileImage", image);
        setValue("imageDeviceId", deviceId);
    }

    public void setCoverImage(String coverImage) {
        setValue("coverImage", coverImage);
    }

    public void setVideo(String video) {
        setValue("video", video);
    }

    public void setEmail(String email) {
        setValue("email", email);
    }

    public void setBirthday(String birthday) {
        setValue("birthday", birthday);
    }

    public void setLocation(String location) {
        setValue("location", location);
    }

    public void setCountry(String country) {
        setValue("country", country);
    }

    public void setLanguage(String language) {
        setValue("language", language);
    }

    public void setTimezone(String timezone) {
        setValue("timezone", timezone);
    }

    public void setStatusMessage(String statusMessage) {
        setValue("status", statusMessage);
    }

    public void setLastUpdated(long lastUpdated) {
        setValue("lastUpdated", lastUpdated);
    }
}
