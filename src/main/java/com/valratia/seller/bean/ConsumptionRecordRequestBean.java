/*
 * Gathers filters for a paged query: a member, a keyword, a start and end time kept as text, and
 * brandIds and tradeType as string arrays, all write-only.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class ConsumptionRecordRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The arrays are stored by reference, not copied, so editing the caller's array afterwards
     * changes this request as well.
     */
    private String[] brandIds;

    private String endTime;

    private String keyword;

    private Integer memberId;

    /**
     * page and pageSize are Integers, so they stay null, not zero, when they are never set.
     */
    private Integer page;

    private Integer pageSize;

    private String startTime;

    private String[] tradeType;

    public void setBrandIds(String[] brandIds) {
        this.brandIds = brandIds;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMemberId(Integer memberId) {
        this.memberId = memberId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTradeType(String[] tradeType) {
        this.tradeType = tradeType;
    }
}
