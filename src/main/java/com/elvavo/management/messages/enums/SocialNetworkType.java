package com.elvavo.management.messages.enums;

/**
 * The social networks a user's contacts come from; the networks come with the social features.
 */
public enum SocialNetworkType {
}
