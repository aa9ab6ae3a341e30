/*
 * A delivery address: receiver name and mobile, detail line, default flag, and four area levels
 * (province, city, country, street), each held as an id, a code and a name. It is parsed from the
 * server and also edited by screens.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; screens also build and fill it themselves.
 */
public class OrderAddressBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String address;

    /**
     * addressId has a setter, unlike the area ids, so a screen can attach an id to an address it
     * built.
     */
    private Integer addressId;

    /**
     * For each area level only the name has a setter. The id and code fields are set only by
     * parsing, so after a local edit a name may no longer match its id and code.
     */
    private String cityCode;

    private Integer cityId;

    private String cityName;

    /**
     * The country fields use the same id, code and name layout as CountryBean, as the city fields
     * do with CityBean. Values must be copied by hand, since no conversion exists here.
     */
    private String countryCode;

    private Integer countryId;

    private String countryName;

    /**
     * defaultFlag is an Integer, so a missing key gives null rather than 0; compare it with equals
     * or check for null first.
     */
    private Integer defaultFlag;

    private String provinceCode;

    private Integer provinceId;

    private String provinceName;

    private String receiverMobile;

    private String receiverName;

    /**
     * streetCode and streetId follow the same rule: read-only and filled only by parsing.
     */
    private String streetCode;

    private Integer streetId;

    private String streetName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(Integer defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public Integer getStreetId() {
        return streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }
}
