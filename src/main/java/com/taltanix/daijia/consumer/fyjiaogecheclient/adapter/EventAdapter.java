/*
 * Shows the activity center as a vertical list of images, one per event, loaded with Volley. Each
 * row is a bare ImageView whose tag holds its current image request. When a row is reused, that
 * request is cancelled before a new one starts, so a late bitmap cannot land in the wrong row.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心列表：每项一张活动图片
 */
public class EventAdapter extends BaseAdapter {
    private Context context;
    private ImageLoader imageLoader;
    private List<Event> events = new ArrayList<>();

    public EventAdapter(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
    }

    public void setList(List<Event> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public Object getItem(int i) {
        return events.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The event's id becomes the row id.
        return events.get(i).id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getView only ever returns an ImageView, so a recycled view can be cast back directly.
        ImageView imageView = (ImageView) view;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Lets the row height follow the image's aspect ratio instead of a fixed size.
            imageView.setAdjustViewBounds(true);
        }
        // A recycled row still carries the request for the position it showed before; cancelling
        // it stops that bitmap from overwriting the one requested below.
        Object previous = imageView.getTag();
        if (previous instanceof ImageLoader.ImageContainer) {
            ((ImageLoader.ImageContainer) previous).cancelRequest();
        }
        // The returned ImageContainer is stored so the next reuse of this row can cancel it. The
        // centre image address is used here, with no_img as both placeholder and error picture.
        imageView.setTag(imageLoader.get(events.get(i).centreActivityImage, ImageLoader.getImageListener(imageView, R.mipmap.no_img, R.mipmap.no_img)));
        return imageView;
    }
}
