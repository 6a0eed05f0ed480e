package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetRechargeReceiptEvent extends IEvent {

    private String id;
    private String channel;

    /**
     * id is the product to buy, channel the payment channel; the bare token gets the Bearer prefix.
     */
    public GetRechargeReceiptEvent(String id, String channel, String authorization, int callingId) {
        this.id = id;
        this.channel = channel;
        this.auth = "Bearer " + authorization;
        this.callingId = callingId;
    }

    public String getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }
}
