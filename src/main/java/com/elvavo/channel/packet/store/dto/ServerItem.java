package com.elvavo.channel.packet.store.dto;

/**
 * An item of the store as the server describes it.
 */
public class ServerItem {

    /**
     * The kinds of store product; they come with the store's catalogue.
     */
    public enum Product {
    }
}
