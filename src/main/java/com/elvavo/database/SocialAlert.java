package com.elvavo.database;

/**
 * An alert of the user's social networks; the alert id is unique.
 */
public class SocialAlert extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SocialAlert;
    }

    public void setAlertId(String alertId) {
        setValue("alertId", alertId);
    }

    public void setStatus(String status) {
        setValue("status", status);
    }
}
