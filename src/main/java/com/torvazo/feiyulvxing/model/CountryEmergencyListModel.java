package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Emergency numbers of one country; an empty list for an unknown country.
 */
public class CountryEmergencyListModel {

    private String code;

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * phone is the number dialled, showPhone the number shown.
     */
    public static class DataBean {
        private String name;
        private String phone;
        private String showPhone;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getShowPhone() {
            return showPhone;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
