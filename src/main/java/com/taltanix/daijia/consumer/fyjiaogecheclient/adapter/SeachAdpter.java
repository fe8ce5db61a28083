/*
 * Lists place search results in the two-line platform row: the name on top and the address below.
 * Entries that are HistorySite show their stored detail address in place of the name. The list is
 * fixed at construction, and the row id is simply the position.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.HistorySite;

import java.util.List;

/**
 * 地点搜索结果（含历史地点）
 */
public class SeachAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Taken as given, with no copy and no setter, so changes to this list appear only when the
     * owner calls notifyDataSetChanged.
     */
    private List<PoiInfo> poiInfos;

    public SeachAdpter(Context context, List<PoiInfo> poiInfos) {
        inflater = LayoutInflater.from(context);
        this.poiInfos = poiInfos;
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position serves as the id because place results carry no numeric key here.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        PoiInfo poiInfo = poiInfos.get(i);
        // HistorySite is a PoiInfo subtype, so one list can mix saved history with fresh search
        // results; for those entries the saved detail address replaces the name.
        String name = poiInfo instanceof HistorySite ? ((HistorySite) poiInfo).detailAddress : poiInfo.name;
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(poiInfo.address);
        return view;
    }
}
