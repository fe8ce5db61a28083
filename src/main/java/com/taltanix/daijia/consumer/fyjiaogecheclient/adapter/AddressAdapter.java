/*
 * Lists the member's saved addresses in the platform two-line row. The short address goes on the
 * first line and the detailed address on the second. setAddressInfos replaces the whole list and
 * triggers a redraw.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AddressInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用地址列表
 */
public class AddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Empty until setAddressInfos is called, so getCount returns 0 and nothing is drawn before the
     * first load.
     */
    private List<AddressInfo> addressInfos = new ArrayList<>();

    public AddressAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given reference without copying it. A null argument would make the next getCount
     * call fail, so callers pass an empty list for "no addresses".
     */
    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addressInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return addressInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return addressInfos.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        // Both lines are set on every call, which is what keeps a reused row from showing the text
        // of the address it last held.
        AddressInfo info = addressInfos.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(info.address);
        ((TextView) view.findViewById(android.R.id.text2)).setText(info.addressDetail);
        return view;
    }
}
