// Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: what is at a location.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private final LatLng location;
    private final AddressComponent addressDetail;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail, List<PoiInfo> poiList) {
        this.location = location;
        this.addressDetail = addressDetail;
        this.poiList = poiList;
        if (addressDetail == null) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** The POIs around, the nearest first. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /**
     * Only four address fields are kept; Baidu's AddressComponent also has others, such as the
     * province.
     */
    public static class AddressComponent {
        public String city, district, street, streetNumber;
    }
}
