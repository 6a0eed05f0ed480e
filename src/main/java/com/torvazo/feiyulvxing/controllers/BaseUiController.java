package com.torvazo.feiyulvxing.controllers;

import com.torvazo.feiyulvxing.display.Display;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A controller that serves screens. A screen attaches itself while it is shown; an answer that
 * comes back for a request is handed to the screen whose hashCode was sent as its callingId, if
 * that screen is still attached.
 */
public abstract class BaseUiController<U extends BaseUiController.Ui<UC>, UC> extends BaseController {

    public interface Ui<UC> {
        void setCallbacks(UC callbacks);

        boolean isModal();
    }

    private final Set<U> mUis = new CopyOnWriteArraySet<>();

    private Display mDisplay;

    public synchronized void attachUi(U ui) {
        mUis.add(ui);
        ui.setCallbacks(createUiCallbacks(ui));
        onUiAttached(ui);
    }

    public synchronized void detachUi(U ui) {
        onUiDetached(ui);
        ui.setCallbacks(null);
        mUis.remove(ui);
    }

    /**
     * The attached screen whose hashCode is id, or null when it is no longer attached.
     */
    protected U findUi(int id) {
        for (U ui : mUis) {
            if (ui.hashCode() == id) {
                return ui;
            }
        }
        return null;
    }

    /**
     * Every attached screen.
     */
    protected Set<U> getUis() {
        return mUis;
    }

    protected abstract UC createUiCallbacks(U ui);

    protected void onUiAttached(U ui) {
        populateUi(ui);
    }

    protected void onUiDetached(U ui) {
    }

    protected void populateUi(U ui) {
    }

    /**
     * The screen host that is in front, set by the activity while it is resumed.
     */
    protected Display getDisplay() {
        return mDisplay;
    }

    public void setDisplay(Display display) {
        mDisplay = display;
    }
}
