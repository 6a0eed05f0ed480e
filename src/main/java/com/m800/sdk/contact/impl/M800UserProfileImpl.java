/*
 * Builds an IM800UserProfile from one of four sources: SuggestedProfile, UserProfileRecord,
 * ElvavoUserViewRecord, or a jid with a UserProfile. Each path maps the source's gender code to
 * Gender and turns media paths into full URLs with getMSFResUrl. The first two paths take the
 * blocked flag from the caller and the third takes it from the record. The UserProfile path looks
 * the flag up through BlockedUserDao and computes the pinyin name itself.
 */
package com.m800.sdk.contact.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.m800.sdk.contact.IM800UserProfile;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoUserViewRecord;
import com.elvavo.database.SuggestedProfile;
import com.elvavo.database.UserProfileRecord;
import com.elvavo.type.UserProfile;

import java.net.URI;

class M800UserProfileImpl implements IM800UserProfile {

    /**
     * -1 is the "unavailable" value that getDistance documents; only the constructor that takes a
     * distance overwrites it.
     */
    private double distance = -1;
    private String status;

    private String JID;

    private String name;

    private String pinYinName;

    private Gender gender;

    private String emailAddress;

    private String birthDay;

    private String profileImageURL;

    private String coverImageURL;

    private String videoURL;

    private String videoThumbnailURL;

    private boolean blocked;

    /**
     * This path never sets pinYinName, so getPinYinName returns null for profiles built from a
     * SuggestedProfile.
     */
    M800UserProfileImpl(SuggestedProfile suggestedProfile,
                        URI msfRootUri,
                        boolean isBlocked) {
        setJID(suggestedProfile.getJid());
        setName(suggestedProfile.getName());
        setGender(fromElvavoGender(suggestedProfile.getGender()));
        setEmailAddress(suggestedProfile.getEmail());
        setBirthDay(suggestedProfile.getBirthday());
        setProfileImageURL(getMSFResUrl(suggestedProfile.getProfileImage(), msfRootUri));
        setCoverImageURL(getMSFResUrl(suggestedProfile.getCoverImage(), msfRootUri));
        setVideoURL(getMSFResUrl(suggestedProfile.getVideo(), msfRootUri));
        setVideoThumbnailURL(getMSFResUrl(suggestedProfile.getVideoThumbnail(), msfRootUri));
        setBlocked(isBlocked);

        setStatus(suggestedProfile.getStatus());
    }

    /**
     * Same mapping as the SuggestedProfile path, plus the stored pinyin name; the blocked flag
     * comes from the caller, not from the record.
     */
    M800UserProfileImpl(UserProfileRecord profile,
                        URI msfRootUri,
                        boolean isBlocked) {
        setJID(profile.getJid());
        setName(profile.getName());
        setPinYinName(profile.getPinYinName());
        setGender(fromElvavoGender(profile.getGender()));
        setEmailAddress(profile.getEmail());
        setBirthDay(profile.getBirthday());
        setProfileImageURL(getMSFResUrl(profile.getProfileImage(), msfRootUri));
        setCoverImageURL(getMSFResUrl(profile.getCoverImage(), msfRootUri));
        setVideoURL(getMSFResUrl(profile.getVideo(), msfRootUri));
        setVideoThumbnailURL(getMSFResUrl(profile.getVideoThumbnail(), msfRootUri));
        setBlocked(isBlocked);

        setStatus(profile.getStatus());
    }

    /**
     * Here the blocked flag is read from the record itself, so callers do not pass one.
     */
    M800UserProfileImpl(ElvavoUserViewRecord elvavoUserViewRecord, URI msfRootUri) {
        setJID(elvavoUserViewRecord.getJid());
        setName(elvavoUserViewRecord.getName());
        setPinYinName(elvavoUserViewRecord.getPinYinName());
        setGender(fromElvavoGender(elvavoUserViewRecord.getGender()));
        setEmailAddress(elvavoUserViewRecord.getEmail());
        setBirthDay(elvavoUserViewRecord.getBirthday());
        setProfileImageURL(getMSFResUrl(elvavoUserViewRecord.getProfileImage(), msfRootUri));
        setCoverImageURL(getMSFResUrl(elvavoUserViewRecord.getCoverImage(), msfRootUri));
        setVideoURL(getMSFResUrl(elvavoUserViewRecord.getVideo(), msfRootUri));
        setVideoThumbnailURL(getMSFResUrl(elvavoUserViewRecord.getVideoThumbnail(), msfRootUri));
        setBlocked(elvavoUserViewRecord.isBlocked());

        setStatus(elvavoUserViewRecord.getStatus());
    }

    M800UserProfileImpl(String jid, UserProfile userProfile, URI msfRootUri) {
        setUserProfile(jid, userProfile, msfRootUri);
    }

    /**
     * The distance is set after setUserProfile, so it is kept even when setUserProfile returns
     * early for an empty jid or null profile.
     */
    M800UserProfileImpl(String jid, UserProfile userProfile, URI msfRootUri, double distance) {
        setUserProfile(jid, userProfile, msfRootUri);
        setDistance(distance);
    }

    private void setUserProfile(String jid, UserProfile userProfile, URI msfRootUri) {
        // On this early return only JID is stored. Every other field keeps its default: strings
        // and gender stay null (not Undefined), blocked is false, and distance is -1.
        if (TextUtils.isEmpty(jid) || userProfile == null) {
            setJID(jid);
            return;
        }

        setJID(jid);
        setName(userProfile.getName());
        // The pinyin name is computed from the display name here, because UserProfile is not read
        // for a stored pinyin value.
        setPinYinName(com.elvavo.account.PinYinUtil.getPinYin(userProfile.getName()));
        setGender(fromElvavoGenderStr(userProfile.getGender()));
        setEmailAddress(userProfile.getEmail());
        setBirthDay(userProfile.getBirthday());
        setProfileImageURL(getMSFResUrl(userProfile.getImage(), msfRootUri));
        setCoverImageURL(getMSFResUrl(userProfile.getCoverImage(), msfRootUri));
        setVideoURL(getMSFResUrl(userProfile.getVideo(), msfRootUri));
        setVideoThumbnailURL(getMSFResUrl(userProfile.getVideoThumbnail(), msfRootUri));
        // The blocked state is looked up once, at construction; a later block or unblock does not
        // change this object.
        setBlocked(DatabaseFactory.BlockedUserDao.isUserBlocked(jid));
        // This source supplies the status through getStatusMessage rather than getStatus.
        setStatus(userProfile.getStatusMessage());
    }

    /**
     * Integer gender codes map as follows: null becomes Undefined, 0 becomes Male, 1 becomes
     * Female, and any other value, such as 2, becomes Undefined.
     */
    private Gender fromElvavoGender(Integer elvavoGender) {
        return elvavoGender == null ? Gender.Undefined : elvavoGender == 0 ? Gender.Male : elvavoGender == 1 ? Gender.Female : Gender.Undefined;
    }

    /**
     * Matches "male" and "female" in any case, so "MALE" gives Male; any other string is parsed as
     * an integer code, so "1" gives Female. A null or non-numeric string such as "unknown" makes
     * parseInt throw, and the catch gives Undefined. The method also writes the gender field
     * itself, and the caller then sets the same value again through setGender.
     */
    private Gender fromElvavoGenderStr(String genderStr) {
        if ("male".equalsIgnoreCase(genderStr)) {
            gender = Gender.Male;
        } else if ("female".equalsIgnoreCase(genderStr)) {
            gender = Gender.Female;
        } else {
            try {
                gender = fromElvavoGender(Integer.parseInt(genderStr));
            } catch (Exception e) {
                gender = Gender.Undefined;
            }
        }

        return gender;
    }

    /**
     * Returns null if the root URI is null or res is null or empty. Otherwise it drops one leading
     * slash and appends res to the root string with no separator added, so the root must end with
     * a slash. For example, root "R/" with res "/a/b.jpg" gives "R/a/b.jpg".
     */
    private String getMSFResUrl(String res, URI msfRootUri) {
        String resUrl = null;

        if (msfRootUri != null && !TextUtils.isEmpty(res)) {
            if (res.startsWith("/")) {
                res = res.substring(1);
            }
            resUrl =  msfRootUri.toString() + res;
        }

        return resUrl;
    }

    /* package */ void setJID(String JID) {
        this.JID = JID;
    }

    /* package */ void setName(String name) {
        this.name = name;
    }

    /* package */ void setPinYinName(String name) {
        this.pinYinName = name;
    }

    /* package */ void setGender(Gender gender) {
        this.gender = gender;
    }

    /* package */ void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /* package */ void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /* package */ void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    /* package */ void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    /* package */ void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    /* package */ void setVideoThumbnailURL(String videoThumbnailURL) {
        this.videoThumbnailURL = videoThumbnailURL;
    }

    /* package */ void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /* package */ void setDistance(double distance) {
        this.distance = distance;
    }

    /* package */ void setStatus(String status) {
        this.status = status;
    }


    @Override
    public @NonNull String getJID() {
        return JID;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPinYinName() {
        return pinYinName;
    }

    /**
     * This can be null when setUserProfile returned early, because gender is then never assigned.
     */
    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public String getBirthday() {
        return birthDay;
    }

    @Override
    public String getProfileImageURL() {
        return profileImageURL;
    }

    @Override
    public String getCoverImageURL() {
        return coverImageURL;
    }

    @Override
    public String getVideoURL() {
        return videoURL;
    }

    @Override
    public String getVideoThumbnailURL() {
        return videoThumbnailURL;
    }

    @Override
    public boolean isBlocked() {
        return blocked;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public String getStatus() {
        return status;
    }
}
