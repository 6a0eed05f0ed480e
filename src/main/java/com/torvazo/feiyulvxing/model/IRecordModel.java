package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * Interface of Record Model
 */
public interface IRecordModel<U> {
    /**
     * U is the element type returned by getDataList.
     */
    int getTotalNumber();
    int getCurrent();
    List<U> getDataList();
}
