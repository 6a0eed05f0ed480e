package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Home page banners: each item is an image URL and the page it opens.
 */
public class BannerModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;
        private String target;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTarget() {
            return target;
        }
    }
}
