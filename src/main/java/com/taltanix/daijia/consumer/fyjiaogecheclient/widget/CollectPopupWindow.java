/*
 * Drop-down menu with two entries that passes the tapped entry's view to a single callback and
 * then closes itself; show places it under an anchor view.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 收藏司机页右上角菜单：只看空闲司机 / 全部司机
 */
public class CollectPopupWindow extends PopupWindow implements View.OnClickListener {
    private OnMenuClickListener mOnMenuClickListener;

    public CollectPopupWindow(Context context) {
        super();
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set so that outside taps and the back key dismiss the
        // focusable window.
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.collect_popup_menu, null);
        setContentView(view);
        view.findViewById(R.id.query_free).setOnClickListener(this);
        view.findViewById(R.id.query_all).setOnClickListener(this);
    }

    public void setOnClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /**
     * Both entries share this handler, and the listener tells them apart by view id (query_free or
     * query_all). The window is dismissed even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
        dismiss();
    }

    public interface OnMenuClickListener {
        void setMenuOnClickListener(View view);
    }
}
