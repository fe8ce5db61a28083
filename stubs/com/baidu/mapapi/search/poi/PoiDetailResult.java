// Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiDetailResult: the detail of one POI (the app asks for none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
