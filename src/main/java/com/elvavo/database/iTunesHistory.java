package com.elvavo.database;

/**
 * A row of the iTunesHistory table.
 */
public class iTunesHistory extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.iTunesHistory;
    }
}
