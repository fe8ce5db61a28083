// Stand-in for Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch: matches the keyword against the place
// list (search.core.Place) of the city and answers on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's PoiSearch, this stub has no destroy(), so the listener stays set and searches
 * keep being answered.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> matched = new ArrayList<>();
        for (Place p : Place.inCity(option.city)) if (p.matches(option.keyword)) matched.add(p.toPoiInfo());
        int from = Math.min(matched.size(), option.pageNum * option.pageCapacity);
        final PoiResult result = new PoiResult(matched.subList(from, Math.min(matched.size(), from + option.pageCapacity)));
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }
}
