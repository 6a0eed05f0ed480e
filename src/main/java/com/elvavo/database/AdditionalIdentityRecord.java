package com.elvavo.database;

/**
 * A row of the AdditionalIdentity table.
 */
public class AdditionalIdentityRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.AdditionalIdentity;
    }
}
