package com.elvavo.database;

/**
 * A row of the SocialContactView view.
 */
public class SocialContactView extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.SocialContactView;
    }
}
