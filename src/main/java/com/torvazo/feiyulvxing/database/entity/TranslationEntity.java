/*
 * Plain data object for one row of the TRANSLATION_ENTITY table, read and written by
 * TranslationEntityDao through its getters, setters and full constructor.
 */
package com.torvazo.feiyulvxing.database.entity;

public class TranslationEntity {

    /**
     * Primary key; it stays null until the row is inserted, and then the DAO writes the generated
     * row id back here.
     */
    private Long id;
    private String source_string;
    private String source_baidu;
    private String source_nuance;
    private String target_string;
    private String target_baidu;
    private String target_nuance;
    /**
     * Stored in a NOT NULL column, so it is always written, and it is 0 when never set.
     */
    private int side;
    private String owner;

    /**
     * Argument order matches the column order 0 to 8 that TranslationEntityDao.readEntity uses
     * when it builds an entity from a cursor row, so changing it requires changing that call too.
     */
    public TranslationEntity(Long id, String source_string, String source_baidu, String source_nuance,
                             String target_string, String target_baidu, String target_nuance, int side, String owner) {
        this.id = id;
        this.source_string = source_string;
        this.source_baidu = source_baidu;
        this.source_nuance = source_nuance;
        this.target_string = target_string;
        this.target_baidu = target_baidu;
        this.target_nuance = target_nuance;
        this.side = side;
        this.owner = owner;
    }

    /**
     * Leaves every reference field null and side at 0; an insert of such an instance stores null
     * in every column except side, and SQLite picks the id.
     */
    public TranslationEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSource_string() {
        return this.source_string;
    }

    public void setSource_string(String source_string) {
        this.source_string = source_string;
    }

    public String getSource_baidu() {
        return this.source_baidu;
    }

    public void setSource_baidu(String source_baidu) {
        this.source_baidu = source_baidu;
    }

    public String getSource_nuance() {
        return this.source_nuance;
    }

    public void setSource_nuance(String source_nuance) {
        this.source_nuance = source_nuance;
    }

    public String getTarget_string() {
        return this.target_string;
    }

    public void setTarget_string(String target_string) {
        this.target_string = target_string;
    }

    public String getTarget_baidu() {
        return this.target_baidu;
    }

    public void setTarget_baidu(String target_baidu) {
        this.target_baidu = target_baidu;
    }

    public String getTarget_nuance() {
        return this.target_nuance;
    }

    public void setTarget_nuance(String target_nuance) {
        this.target_nuance = target_nuance;
    }

    public int getSide() {
        return this.side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getOwner() {
        return this.owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

}
