/*
 * Holds a string code and a nested DataBean with a period, an allowed count, a name and two
 * prices, one per second and one per minute. Both classes have plain getters and setters and no
 * logic. toString builds the nested text from DataBean's own toString.
 */
package com.torvazo.feiyulvxing.model;

public class TranslationRemainModel {

    private String code;

    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TranslationRemainModel{" +
                "code='" + code + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer instance. Unset fields stay 0, 0.0 or
     * null.
     */
    public static class DataBean {
        private int period;
        private double priceSecond;
        private int allowed;
        private String name;
        private double priceMinutes;

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public double getPriceSecond() {
            return priceSecond;
        }

        public void setPriceSecond(double priceSecond) {
            this.priceSecond = priceSecond;
        }

        public int getAllowed() {
            return allowed;
        }

        public void setAllowed(int allowed) {
            this.allowed = allowed;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPriceMinutes() {
            return priceMinutes;
        }

        public void setPriceMinutes(double priceMinutes) {
            this.priceMinutes = priceMinutes;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "period=" + period +
                    ", priceSecond=" + priceSecond +
                    ", allowed=" + allowed +
                    ", name='" + name + '\'' +
                    ", priceMinutes=" + priceMinutes +
                    '}';
        }
    }
}
