/*
 * Built by a screen to create a live room: cover and preview URLs, type, location code, start date
 * and title, set one field at a time.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class CreateLiveRoomBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String coverUrl;

    private String forecastCoverUrl;

    private String forecastVideoUrl;

    /**
     * liveType and startDate are plain strings; no format or range is checked here.
     */
    private String liveType;

    private String locationCode;

    private String startDate;

    private String title;

    /**
     * Only setters exist, so once filled the values leave this class through serialization or
     * reflection, not through getters.
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setForecastCoverUrl(String forecastCoverUrl) {
        this.forecastCoverUrl = forecastCoverUrl;
    }

    public void setForecastVideoUrl(String forecastVideoUrl) {
        this.forecastVideoUrl = forecastVideoUrl;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
