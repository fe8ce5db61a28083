/*
 * Button settings read directly by SwipeMenuListView. The icon is a resource id passed to
 * setImageResource. The width, in pixels, becomes the exact button width and is added to the row's
 * menu width.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 滑动菜单里的一个按钮：背景、图标、宽度
 */
public class SwipeMenuItem {
    Drawable background;
    int icon;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
