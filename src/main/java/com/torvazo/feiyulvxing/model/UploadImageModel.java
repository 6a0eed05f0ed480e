package com.torvazo.feiyulvxing.model;

/**
 * Answer to a portrait upload.
 */
public class UploadImageModel {

    private String code;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * path is the URL of the stored image.
     */
    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
