package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class SaveCallLogEvent extends IEvent {

    private String phone;

    long duration;

    long startTime;

    private int callType, voipType;

    /**
     * servicetype is stored as voipType and precedes callType. Swapping the two ints still
     * compiles. Neither callingId nor auth is set.
     */
    public SaveCallLogEvent(String phone, long duration, long startTime, int servicetype,
                            int callType) {
        this.phone = phone;
        this.duration = duration;
        this.startTime = startTime;
        this.callType = callType;
        this.voipType = servicetype;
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
