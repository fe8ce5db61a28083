/*
 * Shows a list of invoice application records as rows of a list view. setList swaps in the backing
 * list and asks the list to redraw. getView then fills one row per invoice with its amount, memo,
 * creation time and a status icon, reusing row views through a ViewHolder kept in each row's tag.
 * Every row reports itself as disabled, so rows display but are not selectable.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Invoice;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ApplyRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Invoice> invoices;
    /**
     * Static, so all instances share it, and the most recently constructed adapter sets it; it is
     * a format string into which getView puts the formatted amount.
     */
    private static  String strMoney;

    public ApplyRecordAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.invoices = new ArrayList<>();
        strMoney = context.getResources().getString(R.string.some_money);

    }


    /**
     * The list is kept by reference rather than copied, so later changes by the caller appear on
     * the next redraw; it must not be null because getCount calls size on it.
     */
    public void setList(List<Invoice> invoices) {
        this.invoices = invoices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return invoices.size();
    }

    @Override
    public Object getItem(int position) {
        return invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an invoice when the list changes.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new ViewHolder; a recycled convertView already
        // carries one in its tag, which the cast below relies on.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_apply_record, null);
            ApplyRecordAdapter.ViewHolder holder = new ApplyRecordAdapter.ViewHolder();

            holder.record_money = (TextView) convertView.findViewById(R.id.apply_money);
            holder.record_remark = (TextView) convertView.findViewById(R.id.apply_remark);
            holder.record_state = (ImageView) convertView.findViewById(R.id.apply_status);
            holder.record_time = (TextView) convertView.findViewById(R.id.apply_time);

            convertView.setTag(holder);
        }

        ApplyRecordAdapter.ViewHolder holder = (ApplyRecordAdapter.ViewHolder) convertView.getTag();
        Invoice invoice = invoices.get(position);

        // One decimal place is always shown, e.g. 7 becomes "7.0" and 12.46 becomes "12.5".
        DecimalFormat df = new DecimalFormat("0.0");
        holder.record_money.setText(String.format(strMoney,df.format(invoice.money) ));

        // Both branches set the text, so a recycled row never keeps the memo of the invoice it
        // showed before.
        if (!TextUtils.isEmpty(invoice.memo)) {
            holder.record_remark.setText("" + invoice.memo);
        } else {
            holder.record_remark.setText("");
        }

        // A created value of 0 means no time is shown; otherwise it is formatted as "yyyy-MM-dd
        // HH:mm".
        if (invoice.created != 0) {
            String date = DateFormatUtils.format(invoice.created, "yyyy-MM-dd HH:mm");
            holder.record_time.setText("" + date);
        } else {
            holder.record_time.setText("");
        }

        // Only status 1 gets the "yes" icon; every other value gets the "no" icon.
        if (invoice.status == 1) {
            holder.record_state.setImageResource(R.mipmap.apply_statu_yes);
        } else {
            holder.record_state.setImageResource(R.mipmap.apply_statu_no);
        }


        return convertView;
    }


    class ViewHolder {
        public TextView record_money;
        public TextView record_remark;
        public ImageView record_state;
        public TextView record_time;
    }

}
