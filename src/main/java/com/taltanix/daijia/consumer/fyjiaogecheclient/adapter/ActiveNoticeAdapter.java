/*
 * Shows activity notices in a ListView. setList swaps in a new list and asks the view to redraw.
 * getView fills the platform two-line row with the notice text on top and, below it, the creation
 * time formatted to the minute.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动通知列表
 */
public class ActiveNoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until setList is called. setList keeps the caller's
     * list object itself, so later changes to that list appear on the next redraw.
     */
    private List<ActiveNoticeInfo> notices = new ArrayList<>();

    public ActiveNoticeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<ActiveNoticeInfo> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The notice id serves as the row id, so two notices with the same id give the list the
        // same id.
        return notices.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(android.R.layout.simple_list_item_2, viewGroup, false);
        }
        // A recycled row still holds the previous notice's text until both setText calls below
        // overwrite it.
        ActiveNoticeInfo notice = notices.get(i);
        ((TextView) view.findViewById(android.R.id.text1)).setText(notice.content);
        ((TextView) view.findViewById(android.R.id.text2)).setText(DateFormatUtils.format(notice.created, "yyyy-MM-dd HH:mm"));
        return view;
    }
}
