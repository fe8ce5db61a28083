// Stand-in for Baidu map SDK's com.baidu.mapapi.search.district.DistrictSearch: a city's centre is the middle of
// its places in the place list (search.core.Place); answers on the main thread.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;

import java.util.List;

/**
 * Unlike Baidu's DistrictSearch, this stub has no destroy(), so the listener stays set until it is
 * replaced.
 */
public class DistrictSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        List<Place> places = Place.inCity(option.cityName);
        double lat = 0, lng = 0;
        for (Place p : places) {
            lat += p.location.latitude / places.size();
            lng += p.location.longitude / places.size();
        }
        final DistrictResult result = places.isEmpty() ? new DistrictResult(option.cityName, null)
                : new DistrictResult(places.get(0).city, new LatLng(lat, lng));
        handler.post(() -> {
            if (listener != null) listener.onGetDistrictResult(result);
        });
        return true;
    }
}
