/*
 * Binds contacts into a RecyclerView: each row shows a name, a phone number and an up-arrow icon.
 * setData replaces the backing list and refreshes the view. Tapping the arrow passes that row's
 * ContactBean to the OnUpclick callback given to the constructor.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.ContactBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ContactBean> data;
    private OnUpclick onUpclick;

    /**
     * The callback is required, because a click on any arrow calls it without a null check.
     */
    public ContactAdapter(Context context, OnUpclick onUpclick) {
        this.context = context;
        this.onUpclick = onUpclick;
        data = new ArrayList<>();
    }

    public void setData(List<ContactBean> beanList) {
        this.data = beanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout parameters from the RecyclerView are not applied to
        // the row root.
        View view = View.inflate(context, R.layout.contact_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        myViewHolder.name = (TextView) view.findViewById(R.id.contact_name);
        myViewHolder.phone = (TextView) view.findViewById(R.id.contact_phone);
        myViewHolder.upArrow = (ImageView) view.findViewById(R.id.contact_up);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final ContactBean bean = data.get(position);
        // Blank or missing values are written as empty text rather than skipped, because a
        // recycled holder would otherwise show the previous contact's name or phone.
        if (StringUtils.isNotBlank(bean.name)) {
            myHolder.name.setText(bean.name);
        } else {
            myHolder.name.setText("");
        }
        if (StringUtils.isNotBlank(bean.phone)) {
            myHolder.phone.setText(bean.phone);
        } else {
            myHolder.phone.setText("");
        }
        // A fresh listener is set on every bind, so the bean it captures is always the one
        // currently shown in this holder.
        myHolder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUpclick.onUpClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private ImageView upArrow;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnUpclick {
        void onUpClick(ContactBean bean);
    }
}
