/*
 * Gson model of the exchange-rate service's answer to TravelSafeApi.getExchangeRate; callers read
 * errMsg and the converted amount under retData.
 */
package com.torvazo.feiyulvxing.model;

/**
 * Conversion of an amount between two currencies; errNum 0 on success, retData absent otherwise.
 */
public class ExchangeRateModel {

    private int errNum;
    private String errMsg;
    private RetDataBean retData;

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
        /**
         * Gson matches field names to JSON keys, so the lowercase convertedamount must stay as
         * spelled.
         */
        private double convertedamount;
        private String date;
        private String time;

        public double getConvertedamount() {
            return convertedamount;
        }
    }
}
