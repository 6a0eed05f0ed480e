package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetCountryListEvent extends IEvent {

    String query;

    /**
     * query is stored as given, and no auth header is attached.
     */
    public GetCountryListEvent(String query, int callingId) {
        this.query = query;
        this.callingId = callingId;
    }

    public String getQuery() {
        return query;
    }
}
