/*
 * Shows a fixed array of service type names with one prebuilt row per name, and lets singleChoice
 * highlight one of them.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceTypeAdapter extends BaseAdapter {
    Context context;
    String[] types;
    List<View> views;

    public ServiceTypeAdapter(Context context, String[] types) {
        this.context = context;
        this.types = types;
        views = new ArrayList<>();
        // All rows are inflated up front and kept, so their background and text color stay as
        // singleChoice last left them.
        for (int i = 0; i < types.length; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_service_type, null);
            TextView serviceType = (TextView) v.findViewById(R.id.service_type);
            serviceType.setText(types[i]);
            views.add(v);
        }
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and each position always gets its own stored row.
        return views.get(position);
    }

    /**
     * Resets every row to the white background and gray text, then gives the row at position the
     * orange stroke and orange text. A position outside the array throws
     * IndexOutOfBoundsException.
     */
    public void singleChoice(int position) {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).findViewById(R.id.service_type).setBackgroundResource(R.drawable.corners_white);
            ((TextView) views.get(i).findViewById(R.id.service_type)).setTextColor(context.getResources().getColor(R.color.gray));
        }
        views.get(position).findViewById(R.id.service_type).setBackgroundResource(R.drawable.corners_stoke_orange);
        ((TextView) views.get(position).findViewById(R.id.service_type)).setTextColor(context.getResources().getColor(R.color.orange));
        notifyDataSetChanged();
    }
}
