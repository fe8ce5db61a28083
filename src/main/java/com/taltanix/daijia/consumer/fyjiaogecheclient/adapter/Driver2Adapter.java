/*
 * Shows a list of drivers with name, avatar, car type, plate and a status label coloured by
 * availability. Each adapter builds its own Volley request queue and an ImageLoader backed by
 * BitmapCache. getView asks that loader for the avatar, crops the result to a round bitmap, and
 * falls back to a default head image when no bitmap arrives. setData swaps the backing list and
 * redraws.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机列表的适配器<p/>
 */
public class Driver2Adapter extends BaseAdapter {

    private List<Driver> data;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private static String strStartPlace;

    public Driver2Adapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        // A new request queue is created for each adapter instance, so avatar requests from
        // different lists run on separate queues.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public void setData(List<Driver> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created once per inflated row and read back from the tag when Android
        // hands in a recycled view.
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collect_driver_item, null);
            viewHolder = new ViewHolder();
            viewHolder.carName = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.driverName = (TextView) convertView.findViewById(R.id.driver_name);
            viewHolder.carNumber = (TextView) convertView.findViewById(R.id.car_number);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.driverHead = (ImageView) convertView.findViewById(R.id.driver_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Driver driver = data.get(position);
        // The row shows the label string directly followed by driverName, with no separator added
        // here.
        viewHolder.driverName.setText(context.getResources().getString(R.string.name_maohao) + driver.driverName);
        // Only a non-blank URL starts a load; with a blank one the image view is left as it was.
        if (StringUtils.isNotBlank(driver.driverHead)) {
            imageLoader.get(driver.driverHead, new ImageLoadListener(viewHolder.driverHead) {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // When the image is not cached, Volley first calls back immediately with a
                    // null bitmap. That puts the default head in place until the real image
                    // arrives in a second call.
                    Bitmap bitmap = response.getBitmap();
                    if (bitmap != null) {
                        bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.mipmap.list_img_head);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    imageView.setImageResource(R.mipmap.list_img_head);
                }
            });
        }
        // Visibility depends on zhuan_carName, while the text shown is zhuan_carTypeName after the
        // car label.
        if (StringUtils.isNotBlank(driver.zhuan_carName)) {
            viewHolder.carName.setVisibility(View.VISIBLE);
            viewHolder.carName.setText(context.getResources().getString(R.string.car_maohao) + driver.zhuan_carTypeName);
        } else {
            viewHolder.carName.setVisibility(View.GONE);
        }
        // Hidden rather than blanked when there is no plate, so the row collapses that line.
        if (StringUtils.isNotBlank(driver.zhuan_carNumber)) {
            viewHolder.carNumber.setVisibility(View.VISIBLE);
            viewHolder.carNumber.setText(context.getResources().getString(R.string.car_no_maohao) + driver.zhuan_carNumber);
        } else {
            viewHolder.carNumber.setVisibility(View.GONE);
        }
        // Status 1 shows the kongxian string in green, 2 or 3 show busy in orange, and 0 shows the
        // lixian string in gray. Any other value leaves the text and colour from the row's
        // previous use.
        if (driver.driverStatus == 1) {
            viewHolder.status.setText(context.getResources().getString(R.string.kongxian));
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.green));
        } else if (driver.driverStatus == 2 || driver.driverStatus == 3) {
            viewHolder.status.setText(context.getResources().getString(R.string.busy));
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.orange));
        } else if (driver.driverStatus == 0) {
            viewHolder.status.setText(context.getResources().getString(R.string.lixian));
            viewHolder.status.setTextColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    class ViewHolder {
        private TextView driverName;
        private TextView carName;
        private TextView distance;
        private TextView carNumber;
        private TextView status;
        private ImageView driverHead;
    }
}
