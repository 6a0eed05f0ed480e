/*
 * Carries a side value and a calling id with no auth; side is declared below the methods and
 * setSide can change it.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class TranslationChooseLanguageEvent extends IEvent {

    public TranslationChooseLanguageEvent(int side, int callingId) {
        this.side = side;
        this.callingId = callingId;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    int side;


}
