package com.elvavo.database;

/**
 * A row of the ShatelChargingRate table.
 */
public class ShatelChargingRate extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.ShatelChargingRate;
    }
}
