/*
 * Shows car type choices as toggle buttons whose background marks the selection. Each ZuCheType
 * carries two flags: isCheckedTemp holds the pending choice that taps flip, and isChecked holds
 * the confirmed one. saveTemp discards pending changes by copying isChecked back, and ensureCheck
 * confirms them and returns the chosen names.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheType;

import java.util.ArrayList;
import java.util.List;

public class ZuCheTypeAdapter extends RecyclerView.Adapter {

    private List<ZuCheType> zuCheTypes;

    /**
     * Keeps the caller's list itself, so flag changes made here show up on the caller's ZuCheType
     * objects.
     */
    public ZuCheTypeAdapter(List<ZuCheType> zuCheTypes) {
        this.zuCheTypes = zuCheTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.zu_che_type_item_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        final ZuCheType bean = zuCheTypes.get(position);
        // A tap flips only the pending flag and sets the background directly, without a notify
        // call.
        viewHolder.type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.isCheckedTemp) {
                    bean.isCheckedTemp = false;
                    viewHolder.type.setBackgroundResource(R.mipmap.jingji_unclick);
                } else {
                    bean.isCheckedTemp = true;
                    viewHolder.type.setBackgroundResource(R.mipmap.jingji_onclick);
                }
            }
        });
        // The background is always set from the pending flag, because a recycled view may still
        // carry the previous item's background.
        if (bean.isCheckedTemp) {
            viewHolder.type.setBackgroundResource(R.mipmap.jingji_onclick);
        } else {
            viewHolder.type.setBackgroundResource(R.mipmap.jingji_unclick);
        }
        viewHolder.type.setText(bean.name);
    }

    public void saveTemp() {
        if (zuCheTypes != null) {
            for (ZuCheType z : zuCheTypes) {
                z.isCheckedTemp = z.isChecked;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there are no types, and an empty list when types exist but none is
     * pending-checked. Example: for types A, B and C with A and C pending, it returns [A.name,
     * C.name] and marks both as confirmed.
     */
    public List<String> ensureCheck() {
        List<String> list = null;
        if (zuCheTypes != null && !zuCheTypes.isEmpty()) {
            list = new ArrayList<>();
            for (ZuCheType z : zuCheTypes) {
                z.isChecked = z.isCheckedTemp;
                if (z.isChecked) {
                    list.add(z.name);
                }
            }
            notifyDataSetChanged();
        }
        return list;
    }

    @Override
    public int getItemCount() {
        return zuCheTypes == null ? 0 : zuCheTypes.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView type;

        MyViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
