package com.elvavo.database;

/**
 * A row of the ShatelRateTable table.
 */
public class ShatelRateTable extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ShatelRateTable;
    }
}
