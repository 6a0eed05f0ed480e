/*
 * Carries feedback text with the Bearer auth and calling id; setDescription can replace the text
 * after construction.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class SendFeedBackEvent extends IEvent {

    String description;

    public SendFeedBackEvent(String authorization, String description, int callingId) {
        this.auth = "Bearer " + authorization;
        this.description = description;
        this.callingId = callingId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
