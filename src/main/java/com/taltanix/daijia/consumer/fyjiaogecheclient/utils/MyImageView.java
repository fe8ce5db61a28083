/*
 * An ImageView subclass that adds no behaviour; its two-argument constructor lets it be inflated
 * from XML layouts.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 个人资料页的头像控件（点击换头像）
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
