// Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapPoi: a tapped POI of the base map (the stand-in's map shows none).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
