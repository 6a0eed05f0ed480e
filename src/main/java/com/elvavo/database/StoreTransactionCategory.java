/*
 * Holds one store transaction's category as a record bound to the StoreTransactionCategory table;
 * its setters fill that table's transactionId and category columns.
 */
package com.elvavo.database;

/**
 * A category of a store transaction.
 */
public class StoreTransactionCategory extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.StoreTransactionCategory;
    }

    public void setCategory(String category) {
        setValue("category", category);
    }

    public void setTransactionId(String transactionId) {
        setValue("transactionId", transactionId);
    }
}
