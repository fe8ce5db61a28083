/*
 * Fills the "more" panel of the car service with every car service type as a one-line row. The
 * eight labels are read from string resources once, in a fixed order. Each bind attaches a click
 * handler that reports the row's position and label to the listener set through
 * setOnItemClickListener.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 专车“更多”面板：全部专车类型
 */
public class MoreAdapter extends RecyclerView.Adapter {

    /**
     * Order matters: positions 0 to 7 match these entries, and a listener that acts on the
     * position depends on this order.
     */
    private String[] types;
    private OnItemClickListener mOnItemClickListener;

    public MoreAdapter(Context context) {
        // The labels are read once here, so a later change of locale is not picked up until a new
        // adapter is built.
        types = new String[]{context.getString(R.string.use_car_now), context.getString(R.string.appointment_use_car),
                context.getString(R.string.jieji), context.getString(R.string.songji), context.getString(R.string.jiezhan),
                context.getString(R.string.songzhan), context.getString(R.string.ban_ri_zhu), context.getString(R.string.ri_zhu)};
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 has a TextView as its root, which MyViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView text = ((MyViewHolder) holder).text;
        text.setText(types[position]);
        // A new listener is set on every bind. It captures the position at bind time, so a reused
        // holder reports the position it was most recently bound to.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, types[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.length;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Cast works only because the inflated row is the TextView itself.
            text = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
