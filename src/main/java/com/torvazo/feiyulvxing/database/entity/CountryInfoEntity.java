package com.torvazo.feiyulvxing.database.entity;

/**
 * One row of COUNTRY_INFO_ENTITY: a country name with its pinyin for sorting, a hot flag, its
 * country code and its dialling code. A null id means the row is not stored yet.
 */
public class CountryInfoEntity {

    private Long id;
    private String name;
    private String pinyin;
    /**
     * Stored as 1 or 0 in a NOT NULL column.
     */
    private boolean hot;
    private String code;
    private String areaCode;

    public CountryInfoEntity(Long id, String name, String pinyin, boolean hot, String code, String areaCode) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
        this.code = code;
        this.areaCode = areaCode;
    }

    public CountryInfoEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean getHot() {
        return this.hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAreaCode() {
        return this.areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

}
