/*
 * Plain holder for four strings per entry: a name, an icon and two more values.
 */
package com.torvazo.feiyulvxing.model.database;

public class Translate {
    /**
     * Fields are package-private, so classes in this package can read them without the getters.
     */
    String name;
    String baidu;
    String nuance;
    String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBaidu() {
        return baidu;
    }

    public void setBaidu(String baidu) {
        this.baidu = baidu;
    }

    public String getNuance() {
        return nuance;
    }

    public void setNuance(String nuance) {
        this.nuance = nuance;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
