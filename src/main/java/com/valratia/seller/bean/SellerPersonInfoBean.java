/*
 * Holds a shop's profile as the server returns it: shop id and name, contact details, address
 * parts with latitude and longitude, image URLs for documents, a header, a share URL and a list of
 * shop pictures. All values are read-only once parsed.
 */
package com.valratia.seller.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class SellerPersonInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The address is split over address, houseNumber, locationNotes and the province, city and
     * country names; nothing here joins them into one line.
     */
    private String address;

    /**
     * The field keeps this spelling; renaming it would stop Gson from filling it from the answer.
     */
    private String businessIicenseImg;

    private String businessScope;

    private String cardBackImg;

    private String cardFrontImg;

    private String cityName;

    private String code;

    private String contactMobile;

    private String contactName;

    private String countryName;

    private String header;

    private String houseNumber;

    private String locationNotes;

    private String provinceName;

    private String shareUrl;

    /**
     * shopId is a Long and may be null.
     */
    private Long shopId;

    /**
     * Each element is a SellerPersonPicsBean; the list is null when the key is missing.
     */
    private List<SellerPersonPicsBean> shopImgList;

    /**
     * Latitude and longitude arrive as strings, so converting them to numbers for a map needs a
     * parse that can fail on malformed input.
     */
    private String shopLatitude;

    private String shopLongitude;

    private String shopName;

    public String getAddress() {
        return address;
    }

    public String getBusinessIicenseImg() {
        return businessIicenseImg;
    }

    public String getBusinessScope() {
        return businessScope;
    }

    public String getCardBackImg() {
        return cardBackImg;
    }

    public String getCardFrontImg() {
        return cardFrontImg;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactName() {
        return contactName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getHeader() {
        return header;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getLocationNotes() {
        return locationNotes;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Long getShopId() {
        return shopId;
    }

    public List<SellerPersonPicsBean> getShopImgList() {
        return shopImgList;
    }

    public String getShopLatitude() {
        return shopLatitude;
    }

    public String getShopLongitude() {
        return shopLongitude;
    }

    public String getShopName() {
        return shopName;
    }
}
