/*
 * Feeds rental orders to a BaseAdapter, one item_zuche_car_order view per row. Rows are recycled
 * through convertView, and the view lookups are cached in a ViewHolder stored as the view's tag.
 * Each order's three timestamps are formatted as dates, and its numeric status is mapped to a
 * string resource.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ZucheOrederAdapter extends BaseAdapter {

    private List<ZuCheOrder> list;
    private Context context;

    public ZucheOrederAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Appends and notifies only when there is something to add; null or empty input changes
     * nothing.
     */
    public void add(List<ZuCheOrder> list){
        if (list != null && !list.isEmpty()) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        if (list != null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay tied to one order after the list is
        // cleared and reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view gets its holder attached here. A recycled convertView already carries one in
        // its tag, which the cast below relies on.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zuche_car_order, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ZuCheOrder order = list.get(position);
        // For a null entry no text is set, so a recycled view keeps its previous contents.
        if (order != null){
            ViewHolder holder = (ViewHolder) convertView.getTag();
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            // startTime, endTime and created are read as milliseconds since the epoch. One Date
            // object is reused through setTime for all three.
            Date date = new Date(order.startTime);
            holder.price.setText("¥"+order.unitPrice);
            holder.qu_time.setText(mFormat.format(date));
            date.setTime(order.endTime);
            holder.huan_time.setText(mFormat.format(date));
            holder.zuche_car.setText(order.brandType);
            // Creation time uses a shorter month-day pattern with no year, unlike the pickup and
            // return times.
            SimpleDateFormat mFormat2 = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            date.setTime(order.created);
            holder.car_time.setText(mFormat2.format(date));
            holder.zuche_site.setText(order.seating+context.getString(R.string.zuo));
            String state;
            // Status codes 0 to 5 map to fixed strings. Any other value, such as 7 or -1, shows
            // the unknow text.
            switch (order.status){
                case 0:
                    state = context.getString(R.string.new_order);
                    break;
                case 1:
                    state = context.getString(R.string.ensure2);
                    break;
                case 2:
                    state = context.getString(R.string.yi_quche);
                    break;
                case 3:
                    state = context.getString(R.string.yi_huanche);
                    break;
                case 4:
                    state = context.getString(R.string.finish);
                    break;
                case 5:
                    state = context.getString(R.string.delete_order);
                    break;
                default:
                    state = context.getString(R.string.unknow);
                    break;
            }
            holder.zuche_state.setText(state);
        }
        return convertView;
    }

    /**
     * A plain holder, not a RecyclerView one, created once per inflated view.
     */
    private class ViewHolder{
        public TextView qu_time;
        public TextView huan_time;
        public TextView zuche_car;
        public TextView zuche_site;
        public TextView car_time;
        public TextView price;
        public TextView zuche_state;

        public ViewHolder(View itemView) {
            qu_time = (TextView) itemView.findViewById(R.id.qu_time);
            huan_time = (TextView) itemView.findViewById(R.id.huan_time);
            zuche_car = (TextView) itemView.findViewById(R.id.zuche_car);
            zuche_site = (TextView) itemView.findViewById(R.id.zuche_site);
            car_time = (TextView) itemView.findViewById(R.id.car_time);
            price = (TextView) itemView.findViewById(R.id.price);
            zuche_state = (TextView) itemView.findViewById(R.id.zuche_state);
        }
    }
}
