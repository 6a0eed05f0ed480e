/*
 * Requests one page of recharge records with the Bearer auth and calling id.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class GetRechargeLogEvent extends IEvent {

    private String pageSize, pageNum;

    public GetRechargeLogEvent(String pageNum, String authorization, int callingId) {
        this.pageNum = pageNum;
        // Page size is always "20" because it has no setter; only pageNum can change after
        // construction.
        this.pageSize = "20";
        this.auth = "Bearer " + authorization;
        this.callingId = callingId;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }
}
