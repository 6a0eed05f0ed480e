package com.elvavo.database;

/**
 * A row of the YouTubeHistory table.
 */
public class YouTubeHistory extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.YouTubeHistory;
    }
}
