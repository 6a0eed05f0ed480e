/*
 * Carries one call record to save: the phone, a duration, a start time and two int type codes.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class SaveCallLogEvent extends IEvent {

    private String phone;

    /**
     * duration and startTime are package-visible, unlike the private fields around them, and the
     * getters return them unchanged.
     */
    long duration;

    long startTime;

    private int callType, voipType;

    /**
     * voipType precedes callType. Swapping the two ints still compiles. Neither callingId nor
     * auth is set.
     */
    public SaveCallLogEvent(String phone, long duration, long startTime, int voipType,
                            int callType) {
        this.phone = phone;
        this.duration = duration;
        this.startTime = startTime;
        this.callType = callType;
        this.voipType = voipType;
    }

    public String getPhone() {
        return phone;
    }

    public long getDuration() {
        return duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getCallType() {
        return callType;
    }

    public int getVoipType() {
        return voipType;
    }
}
