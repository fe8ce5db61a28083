// Stand-in for Baidu map SDK's com.baidu.mapapi.search.district.DistrictResult: a city and its centre.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Keeps no boundary polylines, which Baidu's DistrictResult also carries.
 */
public class DistrictResult extends SearchResult {
    private final String cityName;
    private final LatLng centerPt;

    DistrictResult(String cityName, LatLng centerPt) {
        this.cityName = cityName;
        this.centerPt = centerPt;
        if (centerPt == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }
}
