package com.elvavo.database;

/**
 * A profile the server suggests to the user.
 */
public class SuggestedProfile extends ProfileRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SuggestedProfile;
    }
}
