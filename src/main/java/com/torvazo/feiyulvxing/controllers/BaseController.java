package com.torvazo.feiyulvxing.controllers;

import com.zy.lib.event.RxBus;

import javax.inject.Inject;

/**
 * A controller does its work between init() and suspend(); subclasses subscribe to the bus in
 * onInited and let go of it in onSuspended.
 */
public abstract class BaseController {

    @Inject
    RxBus rxBus;

    private boolean mInited;

    public final void init() {
        if (!mInited) {
            mInited = true;
            onInited();
        }
    }

    public final void suspend() {
        if (mInited) {
            mInited = false;
            onSuspended();
        }
    }

    protected void onInited() {
    }

    protected void onSuspended() {
    }
}
