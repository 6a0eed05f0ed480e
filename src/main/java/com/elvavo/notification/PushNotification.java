package com.elvavo.notification;

import android.os.Bundle;

/**
 * A push of the IM service: its data, each key a bundle entry.
 */
public class PushNotification {

    private final Bundle extras;

    public PushNotification(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    public ElvavoPushNotificationType getType() {
        return ElvavoPushNotificationType.fromType(extras.getString("type"));
    }
}
