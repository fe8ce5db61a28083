/*
 * Drives the home-page promotion pager. setList builds one ImageView per event up front and starts
 * loading each image. It counts the bitmaps that arrive, and when the count reaches the number of
 * pages it calls OnFinishListener so the caller can show the dialog. The pager then just attaches
 * the prebuilt views. A tap on an image passes that event's chainedAddress to OnItemClickListener.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告弹窗：每页一张活动图，全部图片加载完后通知显示
 */
public class AdvertAdapter extends PagerAdapter {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Serves both as the page list and as the marker for the current batch: a load callback only
     * counts if its view is still in this list.
     */
    private List<ImageView> views = new ArrayList<>();
    /**
     * Number of images in the current batch that have received a bitmap. It is compared against
     * views.size() to detect completion.
     */
    private int loaded;
    private OnItemClickListener mOnItemClickListener;
    private OnFinishListener mOnFinishListener;

    public AdvertAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    public void setList(List<Event> events) {
        views.clear();
        // Resets the count so a new batch starts from zero and leftover counts from an earlier
        // call cannot trigger onFinish early.
        loaded = 0;
        for (final Event event : events) {
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, event.chainedAddress);
                    }
                }
            });
            views.add(imageView);
            // 优先业务大图，否则中心大图
            String url = StringUtils.isNotBlank(event.businessActivityImage) ? event.businessActivityImage : event.centreActivityImage;
            // For an image already in BitmapCache, Volley's ImageLoader answers immediately with
            // the bitmap. Otherwise it first answers immediately with an empty container and calls
            // again when the download ends.
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The null check skips that early empty answer. The contains check drops
                    // answers for views that a later setList has already discarded, so they
                    // neither draw nor raise loaded.
                    if (response.getBitmap() != null && views.contains(imageView)) {
                        imageView.setImageBitmap(response.getBitmap());
                        // With three events, onFinish fires on the third bitmap. If any image
                        // fails, onErrorResponse does nothing, loaded never reaches the total, and
                        // onFinish is not called for that batch. With an empty event list no load
                        // starts and onFinish is not called either.
                        if (++loaded == views.size() && mOnFinishListener != null) {
                            mOnFinishListener.onFinish();
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
        // The pages exist as soon as this runs, so the pager can show them (blank) before any
        // bitmap has arrived.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same prebuilt view is reused each time a page is instantiated; destroyItem only
        // detaches it, so it can be attached again later.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String chainedUrl);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
