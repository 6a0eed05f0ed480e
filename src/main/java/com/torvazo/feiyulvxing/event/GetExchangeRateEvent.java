/*
 * Holds source and target currencies, an amount kept as a string, and a calling id. It does not
 * extend IEvent, so callingId is its own field with its own getter.
 */
package com.torvazo.feiyulvxing.event;

public class GetExchangeRateEvent {
    String from, to, amount;
    int callingId;

    public GetExchangeRateEvent(String fromCurrency, String toCurrency, String amount, int callingId) {
        this.from = fromCurrency;
        this.to = toCurrency;
        this.amount = amount;
        this.callingId = callingId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getAmount() {
        return amount;
    }

    public int getCallingId() {
        return callingId;
    }
}
