/*
 * Gson model of the profile from TravelSafeApi.getUserInfo, with mobile, nickname, gender, age,
 * photo and certification status under data. Only photo and certificateStatus can be changed after
 * parsing, through their setters.
 */
package com.torvazo.feiyulvxing.model;

/**
 * The user's profile.
 */
public class UserInfoModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * All Strings, never null: gender "0" unknown, "1" male, "2" female; certificateStatus "0"
     * none, "1" pending, "2" certified, "3" refused.
     */
    public static class DataBean {
        private String mobile;
        private String nickname;
        private String gender;
        /**
         * Age is text like the rest, so numeric use needs parsing, for example
         * Integer.parseInt(getAge()) for "30".
         */
        private String age;
        private String photo;
        private String certificateStatus;

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * Compare with equals against the codes, e.g. "2".equals(getCertificateStatus()) for
         * certified.
         */
        public String getCertificateStatus() {
            return certificateStatus;
        }

        public void setCertificateStatus(String certificateStatus) {
            this.certificateStatus = certificateStatus;
        }
    }
}
