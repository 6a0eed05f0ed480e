/*
 * Requests one page of consume records by page number, with a fixed page size and a Bearer header
 * value.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetConsumeLogEvent extends IEvent {

    private String pageSize, pageNum;

    public GetConsumeLogEvent(String pageNum, String authorization, int callingId) {
        this.pageNum = pageNum;
        // Page size is fixed at 20.
        this.pageSize = "20";
        // A token abc becomes the value Bearer abc.
        this.auth = "Bearer " + authorization;
        this.callingId = callingId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageNum() {
        return pageNum;
    }
}
