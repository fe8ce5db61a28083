/*
 * Swipe-menu list that sizes itself tall enough to show every row instead of scrolling.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的滑动菜单列表：高度展开到显示全部行，不自己滚动
 */
public class MySwipeMenuListView extends SwipeMenuListView {

    public MySwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, hence the >> 2. AT_MOST with this size
        // lets ListView measure all rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
