// Stand-in for the Baidu map SDK's PoiIndoorResult (com.baidu.mapapi.search.poi.PoiIndoorResult): the app only receives it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
