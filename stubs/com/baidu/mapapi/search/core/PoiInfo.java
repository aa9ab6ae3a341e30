// Stand-in for the Baidu map SDK's place record (com.baidu.mapapi.search.core.PoiInfo).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Only four of the SDK's place fields; its PoiInfo also has a uid.
 */
public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
