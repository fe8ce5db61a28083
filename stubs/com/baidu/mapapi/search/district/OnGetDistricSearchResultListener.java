// Stand-in for Baidu map SDK's com.baidu.mapapi.search.district.OnGetDistricSearchResultListener (Baidu's spelling).
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
