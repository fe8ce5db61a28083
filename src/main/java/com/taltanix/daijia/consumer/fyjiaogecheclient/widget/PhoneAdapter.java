/*
 * Adapter over PhoneBean rows where type 1 rows are letter titles and the other rows are named
 * entries, all drawn as plain TextViews built in code. Declaring the title type as pinned lets
 * PinnedSectionListView keep the current title at the top.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带字母标题的列表（城市、品牌）；标题行在 PinnedSectionListView 里会停在顶部
 */
public class PhoneAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private static final int TITLE = 1;
    private final Context context;
    /**
     * Holds the caller's list directly, so call notifyDataSetChanged after changing it.
     */
    private final ArrayList<PhoneBean> list;
    /** 首字母 → 该字母标题行的位置 */
    public HashMap<String, Integer> map_IsHead;

    public PhoneAdapter(Context context, ArrayList<PhoneBean> list, HashMap<String, Integer> map_IsHead) {
        this.context = context;
        this.list = list;
        this.map_IsHead = map_IsHead;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Bean types must be 0 or 1, because ListView requires every view type to be below this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        PhoneBean bean = list.get(position);
        boolean title = bean.getType() == TITLE;
        // Styling is applied only to newly created views. Reuse works because ListView passes back
        // a view of the same type.
        if (view == null) {
            view = new TextView(context);
            // Titles get 6 dp padding with 12 dp on the left; entries get 12 dp on all sides.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title ? 6 : 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad * (title ? 2 : 1), pad, pad, pad);
            view.setBackgroundColor(title ? Color.rgb(0xEE, 0xEE, 0xEE) : Color.WHITE);
            view.setTextColor(title ? Color.GRAY : Color.BLACK);
        }
        view.setText(title ? bean.getHeadChar() : bean.getName());
        return view;
    }
}
