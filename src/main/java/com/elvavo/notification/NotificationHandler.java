package com.elvavo.notification;

/**
 * Takes the IM service's pushes; true when the push was handled.
 */
public interface NotificationHandler {

    boolean handleNotification(PushNotification notification);
}
