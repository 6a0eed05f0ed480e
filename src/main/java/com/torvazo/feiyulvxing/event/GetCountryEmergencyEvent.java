/*
 * Carries a country name, stored as name, with the calling id; no auth is set.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetCountryEmergencyEvent extends IEvent {

    String name;

    public GetCountryEmergencyEvent(String countryName, int callingId) {
        this.name = countryName;
        this.callingId = callingId;
    }

    public String getName() {
        return name;
    }


}
