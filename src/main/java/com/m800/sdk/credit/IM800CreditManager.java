package com.m800.sdk.credit;

/**
 * The user's credit with the call service, as the service last told it.
 */
public interface IM800CreditManager {

    double getBalance();

    long getExpiryTimestamp();

    boolean isCreditActive();

    /**
     * The ISO 4217 number of the balance's currency, for example 156 for CNY.
     */
    int getCurrencyCode();

    AccountState getAccountStatus();

    boolean addCreditListener(IM800CreditListener listener);

    boolean removeCreditListener(IM800CreditListener listener);

    interface IM800CreditListener {
    }

    /**
     * Whether the account may use paid services.
     */
    enum AccountState {
        ACTIVE,
        SUSPENDED,
        CLOSED;

        /**
         * The state of this name, case ignored; null for a name none has.
         */
        public static AccountState get(String name) {
            for (AccountState state : values()) {
                if (state.name().equalsIgnoreCase(name)) {
                    return state;
                }
            }
            return null;
        }
    }
}
