/*
 * Feeds a list view of saved routes: each row shows the route's name and, when the route has
 * waypoints, a start-place line built from the first waypoint's address. Data arrives through
 * setList, which swaps the list and asks the view to redraw. getView then inflates a row or reuses
 * a recycled one, and binds it through its ViewHolder.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ItemLine;

import java.util.LinkedList;
import java.util.List;

/**
 * 常用线路的适配器<p/>
 */
public class CommLineAdapter extends BaseAdapter {

    private Context context;
    private List<ItemLine> lines;
    private LayoutInflater inflater;
    /**
     * Format pattern read from resources in the constructor. Because it is static, every instance
     * shares it and the value from the latest constructor call wins.
     */
    private static String strStartPlace;

    // 构造器
    public CommLineAdapter(Context context) {
        this.context = context;
        lines = new LinkedList<>();
        inflater = LayoutInflater.from(context);
        strStartPlace = context.getResources().getString(R.string.line_start_place);
    }

    /**
     * Keeps the caller's list itself, not a copy; passing null makes getCount throw on the next
     * redraw.
     */
    public void setList(List<ItemLine> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lines.size();
    }

    @Override
    public Object getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.lineName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.lineStartPlace = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        ItemLine itemLine = lines.get(position);
        viewHolder.lineName.setText(itemLine.addressName);
        // A route with no waypoints gets empty text, so a recycled row does not keep the previous
        // route's start place.
        if (itemLine.waypoints != null && itemLine.waypoints.size() != 0){
            viewHolder.lineStartPlace.setText(String.format(strStartPlace, itemLine.waypoints.get(0).address));
        } else {
            viewHolder.lineStartPlace.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView lineName;
        TextView lineStartPlace;
    }
}
