/*
 * Pages through a fixed list of image addresses. Each time the pager needs a page, a new ImageView
 * is created and a Volley load into it is started. The no_img picture serves as both the
 * placeholder and the failure image. destroyItem removes the page's view from the container.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;

import java.util.List;

/**
 * 大图浏览：按地址逐页显示图片
 */
public class AdvAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    private ImageLoader imageLoader;

    public AdvAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        // Each adapter builds its own request queue and pairs it with a BitmapCache, which
        // ImageLoader checks before it issues a network request.
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageLoader.get(urls.get(position), ImageLoader.getImageListener(imageView, R.mipmap.no_img, R.mipmap.no_img));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
