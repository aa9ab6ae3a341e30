/*
 * Server answer for opening a live stream: the push URL, a shareable play URL, the room number and
 * live id, a title and cover, and the IM SDK app id with the user signature. All values are
 * read-only and boxed, so a missing key gives null.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class PusherUrlBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String coverUrl;

    private Integer imsdkappID;

    private Long liveId;

    private String liveRoomNo;

    private String pushUrl;

    private String sharePlayUrl;

    private String title;

    private String userSig;

    public String getCoverUrl() {
        return coverUrl;
    }

    public Integer getImsdkappID() {
        return imsdkappID;
    }

    public Long getLiveId() {
        return liveId;
    }

    public String getLiveRoomNo() {
        return liveRoomNo;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getSharePlayUrl() {
        return sharePlayUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserSig() {
        return userSig;
    }
}
