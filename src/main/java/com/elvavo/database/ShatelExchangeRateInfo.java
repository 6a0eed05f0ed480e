package com.elvavo.database;

/**
 * A row of the ShatelExchangeRateInfo table.
 */
public class ShatelExchangeRateInfo extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ShatelExchangeRateInfo;
    }
}
