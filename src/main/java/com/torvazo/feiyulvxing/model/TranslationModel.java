/*
 * Gson model of the translation service's answer to TravelSafeApi.translate: the language codes
 * used and a list of source and translated text pairs.
 */
package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * A translation: source and target language codes and the source and translated texts.
 */
public class TranslationModel {

    private String from;
    private String to;
    /**
     * The field keeps the JSON key trans_result with its underscore so that Gson fills it.
     */
    private List<TransResultBean> trans_result;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src;
        private String dst;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }
}
