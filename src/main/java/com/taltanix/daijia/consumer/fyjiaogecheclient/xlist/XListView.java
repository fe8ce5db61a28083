/*
 * A ListView whose header TextView stretches as the user drags down at the top of the list; a pull
 * past refreshHeight calls onRefresh. The footer calls onLoadMore on a tap, or when scrolling
 * stops on the last row. refreshing and loading block new requests until stopRefresh or
 * stopLoadMore clears them, so the listener must call these when its work ends. setHeaderHeight
 * keeps the header's height, hint and last refresh time in step.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 头部占第 0 个位置，所以 onItemClick 的 position 比数据下标大 1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private final LinearLayout footerLayout;
    private final int refreshHeight;
    private IXListViewListener mListener;
    private float lastY;
    private int headerHeight;
    private boolean refreshing, loading, pullLoadEnable;
    private String refreshTime = "";

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 60 dp in pixels. At density 2 it is 120 px, and since a drag moves the header by
        // half the finger travel, it takes 240 px of pulling to reach it.
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        setHeaderHeight(0);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        //底部放在容器里，隐藏时容器高度为 0
        footerLayout = new LinearLayout(context);
        footerLayout.addView(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, even if setAdapter is called again. Reapplying
        // pullLoadEnable hides the footer when loading more was never enabled.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerLayout, null, false);
            setPullLoadEnable(pullLoadEnable);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    public void stopRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        header.setHeight(height);
        // Refreshing takes precedence over height, so a header held at refreshHeight during a
        // refresh shows the loading hint, not the ready one.
        int hint = refreshing ? R.string.xlistview_header_hint_loading
                : height >= refreshHeight ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal;
        header.setText(getResources().getString(hint) + "\n" + getResources().getString(R.string.xlistview_header_last_time) + refreshTime);
    }

    private void startLoadMore() {
        // A tap and a scroll to the end can both arrive; these checks let only one load run, and
        // none while a refresh is running.
        if (pullLoadEnable && !loading && !refreshing && mListener != null) {
            loading = true;
            footer.setText(R.string.xlistview_header_hint_loading);
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header follows the drag only while the first row is visible. Once opened, it
                // can also shrink on an upward move, clamped at 0.
                if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
                    setHeaderHeight(Math.max(0, headerHeight + (int) (dy / 2)));
                }
                break;
            default:
                // Every action other than down and move ends the drag. A pull to at least
                // refreshHeight starts a refresh with the header snapped to that height; any
                // shorter pull collapses it.
                if (!refreshing && headerHeight >= refreshHeight && mListener != null) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    mListener.onRefresh();
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //滚到底部停下时加载更多
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
