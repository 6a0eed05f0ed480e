package com.torvazo.feiyulvxing.model;

/**
 * A popular destination on the home page: image resource, name and a short text.
 */
public class PopularCountryModel {

    private int img;
    private String name;
    private String content;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
