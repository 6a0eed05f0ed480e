/*
 * Holds a token as "Bearer <token>" in its own authorization field, not the inherited auth,
 * together with the calling id.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class DeleteTokenEvent extends IEvent {

    private String authorization;

    public DeleteTokenEvent(String token, int callingId) {
        this.authorization = "Bearer " + token;
        this.callingId = callingId;
    }

    public String getAuthorization() {
        return authorization;
    }
}
