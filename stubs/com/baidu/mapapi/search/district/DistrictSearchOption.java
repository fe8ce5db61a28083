// Stand-in for Baidu map SDK's com.baidu.mapapi.search.district.DistrictSearchOption.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
