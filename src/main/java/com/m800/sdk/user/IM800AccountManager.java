package com.m800.sdk.user;

/**
 * The user's account with the service.
 */
public interface IM800AccountManager {
}
