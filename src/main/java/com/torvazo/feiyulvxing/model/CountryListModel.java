package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Countries: Chinese name, ISO code, calling code, pinyin of the name and whether it is popular.
 */
public class CountryListModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;
        private String areaCode;
        private String pinyin;
        private boolean hot;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getPinyin() {
            return pinyin;
        }

        public boolean isHot() {
            return hot;
        }
    }
}
