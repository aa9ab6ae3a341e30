/*
 * Holds one time tier: startTime and endTime with a minPrice to maxPrice range, plus a currentTime
 * value, all editable through setters.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SellerLadderTimeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The three times are Long values with no unit fixed here; compare them only with values
     * produced the same way.
     */
    private Long currentTime;

    private Long endTime;

    /**
     * Nothing checks that minPrice does not exceed maxPrice or that startTime precedes endTime;
     * callers must keep both orders.
     */
    private Double maxPrice;

    private Double minPrice;

    private Long startTime;

    public Long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(Long currentTime) {
        this.currentTime = currentTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
