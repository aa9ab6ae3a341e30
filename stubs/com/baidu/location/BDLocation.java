// Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation). A new one is what the
// SDK reports when it gets no fix: both coordinates Double.MIN_VALUE (printed "4.9E-324"), no
// address. The setters let a test describe a real fix for LocationClient.setStandInLocation.
package com.baidu.location;

import java.util.List;

public class BDLocation {

    private double mLatitude = Double.MIN_VALUE;
    private double mLongitude = Double.MIN_VALUE;
    private float mRadius;
    private String mCity;
    private String mStreet;
    private List<Poi> mPoiList;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public List<Poi> getPoiList() {
        return mPoiList;
    }

    public void setPoiList(List<Poi> poiList) {
        mPoiList = poiList;
    }
}
