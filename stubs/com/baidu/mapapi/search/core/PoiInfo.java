// Stand-in for Baidu map SDK's com.baidu.mapapi.search.core.PoiInfo: one point of interest.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;
}
