/*
 * Write-only filter set for a paged order query: a keyword, a creation time range with a dateType,
 * status and gatheringStatus lists, and the maintain and receiver user ids.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class MaintainOrderRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The start and end times are text, and nothing here checks that the start comes before the
     * end.
     */
    private String createEndTime;

    private String createStartTime;

    private String dateType;

    /**
     * Both status lists are stored by reference, and a null list stays distinct from an empty one.
     */
    private List<Integer> gatheringStatus;

    private String keyword;

    private Integer maintainUserId;

    /**
     * page and pageSize stay null until they are set; this class gives them no default.
     */
    private Integer page;

    private Integer pageSize;

    private Integer receiverUserId;

    private List<Integer> status;

    public void setCreateEndTime(String createEndTime) {
        this.createEndTime = createEndTime;
    }

    public void setCreateStartTime(String createStartTime) {
        this.createStartTime = createStartTime;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setGatheringStatus(List<Integer> gatheringStatus) {
        this.gatheringStatus = gatheringStatus;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMaintainUserId(Integer maintainUserId) {
        this.maintainUserId = maintainUserId;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setReceiverUserId(Integer receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }
}
