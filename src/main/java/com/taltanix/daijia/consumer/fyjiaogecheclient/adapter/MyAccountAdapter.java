/*
 * Lists account transactions in the two-line platform row. The first line joins the memo and the
 * amount with the currency word; the second joins the creation time text and the balance after the
 * transaction. Labels come from string resources through the stored context.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AccountRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户明细列表
 */
public class MyAccountAdapter extends BaseAdapter {
    /**
     * Kept for string lookups in getView; the inflater alone cannot supply them.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<AccountRecord> records = new ArrayList<>();

    public MyAccountAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<AccountRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // recordId becomes the row id.
        return records.get(i).recordId;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        // A record with memo "Top-up" and amount 50 gives a first line of "Top-up  50" followed by
        // the yuan text. Values are concatenated as they are, so a null memo shows as "null".
        AccountRecord record = records.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(record.recordMemo + "  " + record.recordMoney
                + context.getString(R.string.yuan));
        ((TextView) view.findViewById(android.R.id.text2)).setText(record.recordCreatedStr + "  "
                + context.getString(R.string.balance) + record.recordBalance);
        return view;
    }
}
