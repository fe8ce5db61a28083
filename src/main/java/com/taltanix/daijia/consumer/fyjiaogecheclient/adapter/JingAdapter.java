/*
 * Lists JingInfo entries (phone and address) in a ListView row layout, reusing recycled rows
 * through a holder stored as the row's tag. setList swaps in a new list and asks the list view to
 * redraw; the adapter starts with an empty list, so it shows no rows before the first setList
 * call.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class JingAdapter extends BaseAdapter {
    private Context context;
    private List<JingInfo> addrs;
    private LayoutInflater inflater;

    public JingAdapter(Context context) {
        this.context = context;
        addrs = new LinkedList<JingInfo>();
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<JingInfo> jingInfos) {
        // The given list is kept as is, not copied; passing null would make getCount throw.
        addrs = jingInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addrs.size();
    }

    @Override
    public Object getItem(int i) {
        return addrs.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_freight_place, null);
            ViewHolder holder = new ViewHolder();
            holder.jingPhone = (TextView) convertView.findViewById(R.id.jing_phone);
            holder.jingPlace = (TextView) convertView.findViewById(R.id.jing_place);
            convertView.setTag(holder);
        }
        // Works for new and recycled rows alike, since both carry the holder set when the row was
        // inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        JingInfo info = addrs.get(position);
        if (StringUtils.isBlank(info.phone)) {
            holder.jingPhone.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled row may still be hidden from an earlier entry with
            // a blank phone.
            holder.jingPhone.setVisibility(View.VISIBLE);
            holder.jingPhone.setText(info.phone);
        }
        holder.jingPlace.setText(info.address);
        return convertView;
    }

    class ViewHolder {
        TextView jingPhone;   //电话
        TextView jingPlace;   //地址
    }
}
