/*
 * Carries a query string with the "Bearer "-prefixed auth and the calling id; the query is stored
 * unchanged.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetTariffsEvent extends IEvent {

    String query;

    public GetTariffsEvent(String query, String authorization, int callingId) {
        this.query = query;
        this.callingId = callingId;
        this.auth = "Bearer " + authorization;
    }

    public String getQuery() {
        return query;
    }
}
