/*
 * Backs an expandable list of line cities and their stops. The list fixes which cities appear and
 * in what order, and each city's stops are looked up in the map under that name. Group and child
 * rows both use platform one-line layouts filled by textView. Ids are positions, and hasStableIds
 * reports false to match.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 专线城市（组）及其站点（子项）
 */
public class CityListAdapter extends BaseExpandableListAdapter {
    /**
     * Maps each city name to its stops. Every name in list must be a key here with a non-null
     * list, because the child methods look it up without a check.
     */
    private Map<String, List<String>> cities;
    /**
     * Group order comes from this list, not from the map's iteration order. A city that is in the
     * map but missing here is never shown.
     */
    private List<String> list;

    public CityListAdapter(Map<String, List<String>> cities, List<String> list) {
        this.cities = cities;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return cities.get(list.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities.get(list.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids change whenever the lists are reordered, which is why hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_expandable_list_item_1, getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return textView(android.R.layout.simple_list_item_1, getChild(groupPosition, childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Casts the row itself to TextView because both platform layouts used here have a TextView as
     * their root. String.valueOf turns a null name into the text "null" instead of failing.
     */
    private View textView(int layout, Object text, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        }
        ((TextView) convertView).setText(String.valueOf(text));
        return convertView;
    }
}
