/*
 * Item decoration with no overridden methods, so adding it to a RecyclerView changes neither row
 * offsets nor drawing.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * “更多”列表的分隔线（RecyclerView 不绘制装饰，这里没有要覆盖的方法）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public DividerItemDecoration(Context context) {
    }
}
