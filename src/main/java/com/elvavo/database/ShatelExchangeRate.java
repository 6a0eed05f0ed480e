package com.elvavo.database;

/**
 * A row of the ShatelExchangeRate table.
 */
public class ShatelExchangeRate extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ShatelExchangeRate;
    }
}
