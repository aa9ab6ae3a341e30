/*
 * A picked place that a screen builds and hands on: an address name, a city and community name,
 * and its coordinates. Latitude and longitude are boxed Doubles, so a place without a position
 * keeps them null, and unboxing them without a check throws.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class SearchAddressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String addressName;

    private String cityName;

    private String communityName;

    private Double latitude;

    private Double longitude;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * The setters store values as given; no range check on latitude or longitude is done here.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
