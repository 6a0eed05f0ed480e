package com.elvavo.channel.packet.store.enums;

/**
 * The social network of a store gift's beneficiary; the networks come with the store's gifting.
 */
public enum SocialType {
}
