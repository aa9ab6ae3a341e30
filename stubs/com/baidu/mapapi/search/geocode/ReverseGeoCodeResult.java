// Stand-in for the Baidu map SDK's place-to-address result
// (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The administrative parts of the address. */
    public static class AddressComponent {
        /**
         * The SDK's AddressComponent also names province, city, district and street; only adcode
         * is kept here.
         */
        public int adcode;
    }

    List<PoiInfo> poiList;
    AddressComponent addressDetail;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
