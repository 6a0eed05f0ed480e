package com.elvavo.channel.packet.store.dto;

import java.util.Collection;
import java.util.Map;

/**
 * A store item the server has applied to the user: a purchase or claim, as the server sends it.
 */
public class ServerApplying {

    private String transactionId;
    private String item;
    private boolean consumable;
    private ServerItem.Product product;
    private Map<String, String> name;
    private String icon;
    private Collection<String> categories;
    private String purchaseTimestamp;

    public String getTransactionId() {
        return transactionId;
    }

    public String getItem() {
        return item;
    }

    public boolean isConsumable() {
        return consumable;
    }

    public ServerItem.Product getProduct() {
        return product;
    }

    /**
     * The item's name in each language.
     */
    public Map<String, String> getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Collection<String> getCategories() {
        return categories;
    }

    public String getPurchaseTimestamp() {
        return purchaseTimestamp;
    }
}
