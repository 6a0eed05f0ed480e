/*
 * Hands out one shared IM800AccountManager, built on the first getInstance call; the method is
 * synchronized, so two threads making that first call still get the same object.
 */
package com.m800.sdk.user.impl;

import com.m800.sdk.user.IM800AccountManager;

/**
 * The user's account with the service.
 */
public class AccountManagerImpl implements IM800AccountManager {

    private static AccountManagerImpl instance;

    public static synchronized IM800AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManagerImpl();
        }
        return instance;
    }
}
