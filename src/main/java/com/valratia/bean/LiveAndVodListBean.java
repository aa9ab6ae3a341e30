/*
 * Describes one live or recorded room entry as the server sends it: room ids and number, titles,
 * cover and video URLs, timing values, like, view and subscribe counts, and values for an IM
 * session. Everything is read-only, and every number and flag is boxed, so any of them may be
 * null.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class LiveAndVodListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * allowJoin and expire are Boolean objects, so a missing key gives null, and using one
     * directly in an if test would throw on unboxing.
     */
    private Boolean allowJoin;

    /**
     * The countdown, creation and live start and end values are Longs whose unit is not fixed
     * here; each may be null.
     */
    private Long countDownEnd;

    private Long countDownStart;

    private String coverUrl;

    private Long createTime;

    private Boolean expire;

    private String forecastCoverUrl;

    private String forecastVideoUrl;

    private String headImage;

    private Long id;

    /**
     * imsdkappID and userSig are passed back unchanged with the room data; nothing here checks
     * them.
     */
    private Integer imsdkappID;

    private Integer likeNum;

    /**
     * likeStatus is an Integer rather than a Boolean, so its meaning rests on the numbers the
     * server sends.
     */
    private Integer likeStatus;

    private Long liveEndTime;

    private String liveName;

    private String livePlayDomain;

    private String liveRoomNo;

    private Long liveStartTime;

    private Long memberId;

    private String sharePlayUrl;

    /**
     * status is text, not an enum, so any value the server sends is kept as it is.
     */
    private String status;

    private Integer subscribeNum;

    private String title;

    private String userSig;

    private String videoUrl;

    private Integer viewNum;

    public Boolean getAllowJoin() {
        return allowJoin;
    }

    public Long getCountDownEnd() {
        return countDownEnd;
    }

    public Long getCountDownStart() {
        return countDownStart;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Boolean getExpire() {
        return expire;
    }

    public String getForecastCoverUrl() {
        return forecastCoverUrl;
    }

    public String getForecastVideoUrl() {
        return forecastVideoUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public Long getId() {
        return id;
    }

    public Integer getImsdkappID() {
        return imsdkappID;
    }

    public Integer getLikeNum() {
        return likeNum;
    }

    public Integer getLikeStatus() {
        return likeStatus;
    }

    public Long getLiveEndTime() {
        return liveEndTime;
    }

    public String getLiveName() {
        return liveName;
    }

    public String getLivePlayDomain() {
        return livePlayDomain;
    }

    public String getLiveRoomNo() {
        return liveRoomNo;
    }

    public Long getLiveStartTime() {
        return liveStartTime;
    }

    public Long getMemberId() {
        return memberId;
    }

    public String getSharePlayUrl() {
        return sharePlayUrl;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSubscribeNum() {
        return subscribeNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getViewNum() {
        return viewNum;
    }
}
