package com.torvazo.feiyulvxing.model;

/**
 * Conversion of an amount between two currencies; errNum 0 on success, retData absent otherwise.
 */
public class ExchangeRateModel {

    private int errNum;
    private String errMsg;
    private RetDataBean retData;

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public RetDataBean getRetData() {
        return retData;
    }

    public static class RetDataBean {
        private String fromCurrency;
        private String toCurrency;
        private double amount;
        private double convertedamount;
        private String date;
        private String time;

        public String getFromCurrency() {
            return fromCurrency;
        }

        public String getToCurrency() {
            return toCurrency;
        }

        public double getAmount() {
            return amount;
        }

        public double getConvertedamount() {
            return convertedamount;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }
    }
}
