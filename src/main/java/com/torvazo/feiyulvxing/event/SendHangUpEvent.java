package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

/**
 * Report of a finished call. It is kept as JSON until the upload succeeds, so its fields are
 * plain values.
 */
public class SendHangUpEvent extends IEvent {

    private String callid;
    private String caller;
    private String called;
    private String startTime;
    private String stopTime;
    private String callTime;
    private Long callLogId;

    /**
     * Expects the bare token; the Bearer prefix is added here. callTime is the talk time in
     * seconds, callLogId the row of the local call log.
     */
    public SendHangUpEvent(String authorization, String callid, String caller, String called,
                           String startTime, String stopTime, String callTime, Long callLogId) {
        this.auth = "Bearer " + authorization;
        this.callid = callid;
        this.caller = caller;
        this.called = called;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.callTime = callTime;
        this.callLogId = callLogId;
    }

    public String getCallid() {
        return callid;
    }

    public String getCaller() {
        return caller;
    }

    public String getCalled() {
        return called;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getCallTime() {
        return callTime;
    }

    public Long getCallLogId() {
        return callLogId;
    }

    @Override
    public String toString() {
        return "SendHangUpEvent{" +
                "callid='" + callid + '\'' +
                ", caller='" + caller + '\'' +
                ", called='" + called + '\'' +
                ", startTime='" + startTime + '\'' +
                ", stopTime='" + stopTime + '\'' +
                ", callTime='" + callTime + '\'' +
                ", callLogId=" + callLogId +
                '}';
    }
}
