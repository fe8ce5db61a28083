/*
 * Ordered buttons for one row's swipe menu; SwipeMenuListView reads items directly to build them.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项左滑后露出的一组按钮
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
