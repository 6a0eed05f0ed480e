package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Codes of the currencies that the exchange-rate service converts.
 */
public class ExchangeRateSupportModel {

    private int errNum;
    private String errMsg;
    private List<String> retData;

    public List<String> getRetData() {
        return retData;
    }
}
