// Stand-in for the Baidu map SDK's PoiDetailResult (com.baidu.mapapi.search.poi.PoiDetailResult): the app only receives it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
