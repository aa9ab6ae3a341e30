// Stand-in for the Baidu map SDK's address-to-place result (com.baidu.mapapi.search.geocode.GeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
