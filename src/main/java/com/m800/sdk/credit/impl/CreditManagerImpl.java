/*
 * Answers credit queries by reading the credit record from the local database again on every call,
 * since nothing is cached here. It also keeps a set of credit listeners that callers add and
 * remove, with each change made under the set's own lock. Balance, expiry, currency and account
 * status each fetch the record separately rather than sharing one read.
 */
package com.m800.sdk.credit.impl;

import com.m800.sdk.credit.IM800CreditManager;
import com.elvavo.Logger;
import com.elvavo.database.ElvavoDatabase;

import java.util.HashSet;
import java.util.Set;

public class CreditManagerImpl implements IM800CreditManager {
    private static final String logTag = CreditManagerImpl.class.getSimpleName();
    /**
     * A HashSet, so adding a listener that is already present returns false and keeps a single
     * entry.
     */
    private final Set<IM800CreditListener> listeners = new HashSet<IM800CreditListener>();

    @Override
    public double getBalance() {
        return ElvavoDatabase.CreditInfo.get().getCurrentBalance();
    }

    @Override
    public long getExpiryTimestamp() {
        return ElvavoDatabase.CreditInfo.get().getCreditExpirationTimestamp();
    }

    @Override
    public boolean isCreditActive() {
        return ElvavoDatabase.CreditStatus.isActive();
    }

    @Override
    public int getCurrencyCode() {
        return ElvavoDatabase.CreditInfo.get().getCurrencyCode();
    }

    @Override
    public AccountState getAccountStatus() {
        // Converts the stored raw status value into the public AccountState enum through
        // AccountState.get.
        return AccountState.get(ElvavoDatabase.CreditInfo.get().getAccountStatus());
    }

    @Override
    public boolean addCreditListener(IM800CreditListener m800CreditListener) {
        try {
            synchronized (listeners) {
                return listeners.add(m800CreditListener);
            }
        } catch (Exception e) {
            Logger.warn(logTag, "Add credit listener failed. ", e);
            return false;
        }
    }

    @Override
    public boolean removeCreditListener(IM800CreditListener m800CreditListener) {
        try {
            synchronized (listeners) {
                return listeners.remove(m800CreditListener);
            }
        } catch (Exception e) {
            Logger.warn(logTag, "Add credit listener failed. ", e);
            return false;
        }
    }

    /**
     * Returns the live set rather than a copy; add and remove lock on it, so code iterating it
     * should hold the same lock.
     */
    public Set<IM800CreditListener> getListeners() {
        return listeners;
    }

}
