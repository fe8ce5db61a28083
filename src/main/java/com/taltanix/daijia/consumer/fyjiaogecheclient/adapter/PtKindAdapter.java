/*
 * Lists PaotuiType entries as centered text cells built in code, and marks one selected cell in
 * orange while the rest stay thin black. setSelectIndex moves the mark and refreshes the list;
 * getSelectIndex reads it back.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;

import java.util.ArrayList;
import java.util.List;

public class PtKindAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<PaotuiType> ptKinds = new ArrayList<>();
    /**
     * Defaults to 0, so the first cell shows as selected until setSelectIndex is called.
     */
    private int selectIndex;

    public PtKindAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only swaps the reference. The cells change once notifyDataSetChanged runs, for example
     * through setSelectIndex.
     */
    public void setList(List<PaotuiType> ptKinds) {
        this.ptKinds = ptKinds;
    }

    @Override
    public int getCount() {
        return ptKinds.size();
    }

    @Override
    public Object getItem(int i) {
        return ptKinds.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {
            RelativeLayout rl = new RelativeLayout(context);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            // Each cell is a third of the screen width wide and a sixth of it tall; on a
            // 1080-pixel-wide display that is 360 by 180 pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 3, width / 6);
            rl.setLayoutParams(params);


            TextView tv = new TextView(context);
            tv.setTextSize(15f);
            tv.setTextColor(context.getResources().getColor(R.color.thin_black));
            RelativeLayout.LayoutParams tvrule = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvrule.addRule(RelativeLayout.CENTER_IN_PARENT);

            rl.addView(tv, tvrule);
            view = rl;

            holder = new ViewHolder();
            holder.tvName = tv;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The color is set on every bind, because a recycled cell may still carry the orange of an
        // earlier selection.
        if (i == selectIndex) {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.thin_black));
        }

        String info = ptKinds.get(i).typeName;
        holder.tvName.setText(info);
        return view;
    }

    public void setSelectIndex(int i) {
        this.selectIndex = i;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    class ViewHolder {
        public TextView tvName;
    }


}
