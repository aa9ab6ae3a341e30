// Stand-in for the Baidu map SDK's place-to-address request
// (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): keeps what it is given.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;
    int newVersion;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption newVersion(int newVersion) {
        this.newVersion = newVersion;
        return this;
    }
}
