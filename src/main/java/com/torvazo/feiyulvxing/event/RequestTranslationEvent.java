package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class RequestTranslationEvent extends IEvent {

    private String text, from, to;

    /**
     * side is returned by getSide; that field is declared at the end of the class.
     */
    public RequestTranslationEvent(String text, String from, String to, int side, int callingId) {
        this.text = text;
        this.from = from;
        this.to = to;
        this.side = side;
        this.callingId = callingId;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public int getSide() {
        return side;
    }

    private int side;
}
