/*
 * Holds one store transaction per row; SCHEMA creates the StoreTransaction table, and
 * upgradeFrom105 brings an older one to the same columns. The setters convert Java values into
 * those columns: enum states and products by name, booleans into the isConsumable INTEGER, and the
 * name map into JSON text.
 */
package com.elvavo.database;

import android.database.sqlite.SQLiteDatabase;

import com.elvavo.channel.packet.store.dto.ServerItem;

import org.json.JSONObject;

import java.util.Map;

/**
 * A purchase or claim of a store item, with its state.
 */
public class DBStoreTransaction extends DbRecord {

    private static final TableSchema SCHEMA = new TableSchema(ElvavoTable.StoreTransaction,
            "transactionId TEXT", "itemId TEXT", "isConsumable INTEGER", "beneficiarId TEXT",
            "beneficiaryType TEXT", "transactionState TEXT", "purchaseTime INTEGER", "icon TEXT",
            "product TEXT", "name TEXT");

    /**
     * The state of a transaction. A state of negative priority is not left for one of lower
     * priority.
     */
    public enum TransactionState {
        /**
         * Claimed is the only state and has priority 0, so no state here has a negative priority.
         */
        Claimed(0);

        private final int priority;

        TransactionState(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    static void createTable(SQLiteDatabase db) {
        SCHEMA.create(db);
    }

    static void upgradeFrom105(SQLiteDatabase db) {
        SCHEMA.update(db);
    }

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.StoreTransaction;
    }

    public String getTransactionId() {
        return getValue("transactionId");
    }

    public void setTransactionId(String transactionId) {
        setValue("transactionId", transactionId);
    }

    public void setItemId(String itemId) {
        setValue("itemId", itemId);
    }

    public TransactionState getTransactionState() {
        String state = getValue("transactionState");
        // States are stored by name. valueOf throws IllegalArgumentException for a stored name
        // that no constant matches, so renaming a constant breaks rows already saved.
        return state != null ? TransactionState.valueOf(state) : null;
    }

    public void setTransactionState(TransactionState state) {
        setValue("transactionState", state.name());
    }

    public void setPurchaseTime(long purchaseTime) {
        setValue("purchaseTime", purchaseTime);
    }

    public void setConsumable(boolean consumable) {
        setValue("isConsumable", consumable);
    }

    public void setIcon(String icon) {
        setValue("icon", icon);
    }

    public void setProduct(ServerItem.Product product) {
        setValue("product", product.name());
    }

    /**
     * The item's name in each language, stored as a JSON object.
     */
    public void setName(Map<String, String> name) {
        // For example, a map of en to Sticker is stored as the text {"en":"Sticker"}.
        setValue("name", new JSONObject(name).toString());
    }
}
