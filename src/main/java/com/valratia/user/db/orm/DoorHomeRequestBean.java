/*
 * Query values for a nearby-shop search: a code, a position given as latitude and longitude
 * strings, and a shop name filter. Every field can be read and written.
 */
package com.valratia.user.db.orm;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class DoorHomeRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    /**
     * The coordinates are Strings, so the caller decides their format; nothing here checks their
     * range or format.
     */
    private String latitude;

    private String longitude;

    private String shopName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
