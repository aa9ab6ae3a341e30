/*
 * Two live-room counters, likes and online viewers, as Integers that are null when absent.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class OnlineAndHeartNumBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer liveLikeCount;

    private Integer liveOnlineCount;

    public Integer getLiveLikeCount() {
        return liveLikeCount;
    }

    public Integer getLiveOnlineCount() {
        return liveOnlineCount;
    }
}
