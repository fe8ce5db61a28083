package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 专线、租车列表的条目动画（RecyclerView 不做条目动画，这里没有要覆盖的方法）
 */
public class CustomItemAnimator extends RecyclerView.ItemAnimator {
}
