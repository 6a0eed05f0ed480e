/*
 * Asks about a charge order named by version and order number, with the Bearer auth and calling
 * id; neither value has a setter.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetChargeOrderEvent extends IEvent {

    String version, orderNo;

    public GetChargeOrderEvent(String version, String orderNo, String authorization, int callingId) {
        this.auth = "Bearer " + authorization;
        this.version = version;
        this.orderNo = orderNo;
        this.callingId = callingId;
    }

    public String getVersion() {
        return version;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
