/*
 * Carries a profile change (nickname, gender, age) with the auth header value and callingId that
 * it sets on the IEvent base.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class ModifyUserInfoEvent extends IEvent {

    private String nickname;
    /**
     * Gender and age are strings passed through unchanged, so no format or range is checked here.
     */
    private String gender;
    private String age;

    /**
     * Expects the bare token; the Bearer prefix is added here.
     */
    public ModifyUserInfoEvent(String authorization, String nickname, String gender, String age, int callingId) {
        this.auth = "Bearer " + authorization;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.callingId = callingId;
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
}
