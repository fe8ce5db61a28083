// Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiIndoorResult: an indoor POI search answer (the app asks for none).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
