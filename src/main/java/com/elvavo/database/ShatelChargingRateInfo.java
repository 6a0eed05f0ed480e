package com.elvavo.database;

/**
 * A row of the ShatelChargingRateInfo table.
 */
public class ShatelChargingRateInfo extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ShatelChargingRateInfo;
    }
}
