/*
 * Volley image callback that keeps the ImageView its result should be shown in, for anonymous
 * subclasses to use.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片加载回调，持有要显示图片的ImageView
 */
public abstract class ImageLoadListener implements ImageLoader.ImageListener {

    protected ImageView imageView;

    public ImageLoadListener(ImageView imageView){
        this.imageView = imageView;
    }

}
