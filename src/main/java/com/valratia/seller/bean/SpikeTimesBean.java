/*
 * Mutable option entry holding display content, an Integer spikeTimes value and a choose flag. All
 * three can be set, so a screen can build the options and mark the one that is picked.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SpikeTimesBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive boolean, so a new entry starts as not chosen (false).
     */
    private boolean choose;

    private String content;

    private Integer spikeTimes;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getSpikeTimes() {
        return spikeTimes;
    }

    public void setSpikeTimes(Integer spikeTimes) {
        this.spikeTimes = spikeTimes;
    }
}
