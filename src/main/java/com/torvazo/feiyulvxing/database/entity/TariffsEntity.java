/*
 * Holds one cached tariff row as plain fields that TariffsEntityDao copies to and from the
 * TARIFFS_ENTITY columns; it has no logic beyond its getters and setters.
 */
package com.torvazo.feiyulvxing.database.entity;

/**
 * One row of TARIFFS_ENTITY, a cached call tariff for one number prefix. A null id means the row
 * is not stored yet.
 */
public class TariffsEntity {

    /**
     * Set by TariffsEntityDao.updateKeyAfterInsert from the new row id after an insert; the DAO's
     * hasKey tests it for null.
     */
    private Long id;
    private String countryCode;
    private String countryName;
    private String name;
    /**
     * Primitive, so it always has a value; the DAO stores it in a NOT NULL column, and the no-arg
     * constructor leaves it 0.
     */
    private int period;
    private String prefix;
    /**
     * Both prices are primitive doubles kept in NOT NULL REAL columns; an entity built with the
     * no-arg constructor stores 0.0 for each.
     */
    private double priceMinutes;
    private double priceSecond;
    /**
     * 1 for a hot destination, 0 otherwise.
     */
    private int hot;
    private String pinyin;

    /**
     * Argument order follows the column order, which is how TariffsEntityDao.readEntity builds an
     * entity from a cursor row in one call.
     */
    public TariffsEntity(Long id, String countryCode, String countryName, String name, int period,
                         String prefix, double priceMinutes, double priceSecond, int hot, String pinyin) {
        this.id = id;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.name = name;
        this.period = period;
        this.prefix = prefix;
        this.priceMinutes = priceMinutes;
        this.priceSecond = priceSecond;
        this.hot = hot;
        this.pinyin = pinyin;
    }

    /**
     * Leaves strings and id null and numbers zero; the DAO's readEntity overload that takes an
     * entity can fill it in place.
     */
    public TariffsEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeriod() {
        return this.period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public double getPriceMinutes() {
        return this.priceMinutes;
    }

    public void setPriceMinutes(double priceMinutes) {
        this.priceMinutes = priceMinutes;
    }

    public double getPriceSecond() {
        return this.priceSecond;
    }

    public void setPriceSecond(double priceSecond) {
        this.priceSecond = priceSecond;
    }

    public int getHot() {
        return this.hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

}
