// Stand-in for Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder: answers from the place list
// (search.core.Place) on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The nearest place gives the address; the places of its city, nearest first, are the POIs around. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed) throw new IllegalStateException("GeoCoder is destroyed, please call newInstance() first.");
        ReverseGeoCodeResult.AddressComponent detail = null;
        List<PoiInfo> pois = null;
        if (option.location != null) {
            Place nearest = Place.nearest(option.location);
            detail = new ReverseGeoCodeResult.AddressComponent();
            detail.city = nearest.city;
            detail.district = nearest.district;
            detail.street = nearest.street;
            detail.streetNumber = nearest.number;
            pois = new ArrayList<>();
            for (Place p : Place.byDistance(Place.inCity(nearest.city), option.location)) pois.add(p.toPoiInfo());
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, detail, pois);
        handler.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    /** The first place of the city (all places when no city is given) that the address names. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed) throw new IllegalStateException("GeoCoder is destroyed, please call newInstance() first.");
        Place found = null;
        for (Place p : option.city == null ? Place.ALL : Place.inCity(option.city))
            if (found == null && p.matches(option.address)) found = p;
        final GeoCodeResult result = new GeoCodeResult(option.address, found == null ? null : found.location);
        handler.post(() -> {
            if (listener != null) listener.onGetGeoCodeResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
