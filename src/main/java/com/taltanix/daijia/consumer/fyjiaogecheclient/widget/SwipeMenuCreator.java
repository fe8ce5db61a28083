/*
 * Single callback, create, that is handed a SwipeMenu to fill with buttons.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

/**
 * 滑动所生成的按钮。
 */

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
