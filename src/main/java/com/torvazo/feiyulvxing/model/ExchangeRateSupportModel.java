package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Codes of the currencies that the exchange-rate service converts.
 */
public class ExchangeRateSupportModel {

    private int errNum;
    private String errMsg;
    private List<String> retData;

    public int getErrNum() {
        return errNum;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<String> getRetData() {
        return retData;
    }
}
