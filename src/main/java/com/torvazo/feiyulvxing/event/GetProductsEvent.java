/*
 * Requests products, carrying only the "Bearer "-prefixed auth and the calling id.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetProductsEvent extends IEvent {

    public GetProductsEvent(String authorization, int callingId) {
        this.auth = "Bearer " + authorization;
        this.callingId = callingId;
    }
}
