/*
 * Signals an image-choice request tagged only with the caller's id, with no auth set.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class ChooseImageEvent extends IEvent {

    public ChooseImageEvent(int callingId) {
        this.callingId = callingId;
    }
}
