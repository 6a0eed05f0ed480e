/*
 * Holds one currency record: a long id and five string fields, each with a getter and setter named
 * after the field.
 */
package com.torvazo.feiyulvxing.model.database;

/**
 * 描述：货币
 */
public class MoneyInfo {

    /**
     * Defaults to 0 until setId is called.
     */
    private long id;
    private String money_name;
    private String money_mark;
    private String money_mark_short;
    /**
     * Kept as a String, so callers must parse it before any arithmetic, and a non-numeric value
     * fails at that parse.
     */
    private String currency_rate;
    private String money_flag;

    /*************************** get set ****************************/
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMoney_name() {
        return money_name;
    }

    public void setMoney_name(String money_name) {
        this.money_name = money_name;
    }

    public String getMoney_mark() {
        return money_mark;
    }

    public void setMoney_mark(String money_mark) {
        this.money_mark = money_mark;
    }

    public String getMoney_mark_short() {
        return money_mark_short;
    }

    public void setMoney_mark_short(String money_mark_short) {
        this.money_mark_short = money_mark_short;
    }

    public String getCurrency_rate() {
        return currency_rate;
    }

    public void setCurrency_rate(String currency_rate) {
        this.currency_rate = currency_rate;
    }

    public String getMoney_flag() {
        return money_flag;
    }

    public void setMoney_flag(String money_flag) {
        this.money_flag = money_flag;
    }

}
