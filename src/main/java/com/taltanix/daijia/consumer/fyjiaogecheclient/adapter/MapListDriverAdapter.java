/*
 * Fills a ListView with drivers, each row showing name, trip count, distance, driving years, a
 * free/busy color, a round-cropped photo and a star rating. Rows are recycled through a holder
 * stored as the row's tag, so each bind resets the photo and stars before setting them. Row-level
 * clicks are disabled in favor of a listener on each row view. At click time this listener reads
 * the stored login flag and opens either the driver's detail screen or the login screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.DriverDetailActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class MapListDriverAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Driver> drivers;
    private ImageLoader imageLoader;
    /**
     * Format templates loaded from string resources in the constructor; being static, they are
     * shared by all instances and reloaded by each new one.
     */
    private static String str_daijia_number;
    private static String str_distance;
    private static String str_driving_years;

    public MapListDriverAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.drivers = new ArrayList<Driver>();
        this.imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
        str_daijia_number = context.getResources().getString(R.string.daijia_number);
        str_distance = context.getResources().getString(R.string.distance);
        str_driving_years = context.getResources().getString(R.string.driving_years);
    }

    /**
     * The given list is used directly; getView indexes into it by row position.
     */
    public void setList(List<Driver> driverList) {
        this.drivers = driverList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) { //取消item点击事件
        // Turns off the ListView's own item selection and click; taps are handled by the
        // OnClickListener set on each row view in getView.
        return false;
    }

    @Override
    public int getCount() {
        return drivers.size();
    }

    @Override
    public Object getItem(int i) {
        return drivers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_map_list, null);
            ViewHolder holder = new ViewHolder();
            holder.driver_nameTextView = (TextView) view.findViewById(R.id.near_name);
            holder.driver_distanceTextView = (TextView) view.findViewById(R.id.driver_distanceTextView);
            holder.driver_drivingYears = (TextView) view.findViewById(R.id.driver_driveryears);
            holder.driver_numberOfDaijia = (TextView) view.findViewById(R.id.driver_numberofdaijia);
            holder.driver_stateImageView = (ImageView) view.findViewById(R.id.driver_stateImageView);
            holder.driver_photoImageView = (ImageView) view.findViewById(R.id.near_driver_photo);
            holder.star_01 = (ImageView) view.findViewById(R.id.near_star_01);
            holder.star_02 = (ImageView) view.findViewById(R.id.near_star_02);
            holder.star_03 = (ImageView) view.findViewById(R.id.near_star_03);
            holder.star_04 = (ImageView) view.findViewById(R.id.near_star_04);
            holder.star_05 = (ImageView) view.findViewById(R.id.near_star_05);
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        try {
            // Any exception thrown while binding is caught below, and the row is returned as far
            // as it was filled.
            if (drivers.size() != 0) {//如果等于0是集合长度人为控制为0的情况--Driver driver = drivers.get(i);产生越界异常
                final Driver driver = drivers.get(i);
                holder.driver_nameTextView.setText(driver.driverName);
                // Each value is passed to String.format with its resource template, e.g.
                // driverTimes fills the daijia_number template.
                holder.driver_numberOfDaijia.setText(String.format(str_daijia_number, driver.driverTimes));
                holder.driver_distanceTextView.setText(String.format(str_distance, driver.driverDistance));
                holder.driver_drivingYears.setText(String.format(str_driving_years, driver.driverJialing));
                // Status 0 shows the free color; every other value shows the busy color.
                if (driver.driverStatus == 0) {
                    holder.driver_stateImageView.setBackgroundResource(R.color.driver_free);
                } else {
                    holder.driver_stateImageView.setBackgroundResource(R.color.driver_busy);
                }
                // Resets a recycled row's photo so the previous driver's image does not remain
                // while the new one loads.
                holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
                if (!StringUtils.isBlank(driver.driverHead)) {
                    imageLoader.get(driver.driverHead, new ImageLoadListener(holder.driver_photoImageView) {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                            Bitmap bitmap = imageContainer.getBitmap();
                            // A null bitmap means the image is not available yet, or came back
                            // empty; the default head stays until a bitmap arrives.
                            if (bitmap != null) {
                                bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(R.mipmap.list_img_head);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            imageView.setImageResource(R.mipmap.list_img_head);
                        }
                    });
                }

                ImageView[] starts = new ImageView[]{holder.star_01, holder.star_02, holder.star_03, holder.star_04, holder.star_05};
                Double starLevel = driver.driverStar;
                if (starLevel != null) {
                    // All five are cleared first because a recycled row may still show the
                    // previous driver's stars.
                    holder.star_01.setImageResource(R.mipmap.list_empty_start);
                    holder.star_02.setImageResource(R.mipmap.list_empty_start);
                    holder.star_03.setImageResource(R.mipmap.list_empty_start);
                    holder.star_04.setImageResource(R.mipmap.list_empty_start);
                    holder.star_05.setImageResource(R.mipmap.list_empty_start);
                    // Truncated whole stars, e.g. 4.5 fills stars 0 to 3 and then, since 0.5 ≥
                    // 0.5, shows starts[4] as a half star.
                    int star = starLevel.intValue();
                    for (int j = 0; j < star; j++) {
                        starts[j].setImageResource(R.mipmap.list_full_start);
                    }
                    if ((starLevel - star) >= 0.5) {
                        starts[star].setImageResource(R.mipmap.list_half_start);
                    }
                }
                // Set on every bind, so a recycled row's listener always refers to the driver now
                // shown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time, so a login completed after the list was built is
                        // seen here.
                        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
                        boolean islogin = sp.getBoolean("login", false);
                        if (islogin) {
                            Intent intent = new Intent();
                            intent.setClass(context, DriverDetailActivity.class);
                            intent.putExtra("driver", driver);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }catch (Exception e){

        }
        return view;
    }

    final class ViewHolder {
        public TextView driver_nameTextView; //司机姓名
        public TextView driver_distanceTextView; //司机距离顾客的路程
        public TextView driver_drivingYears; //代驾司机驾龄
        public TextView driver_numberOfDaijia; //代驾司机代驾单数
        public ImageView driver_stateImageView; //司机状态
        public ImageView driver_photoImageView; //司机头像
        public ImageView star_01, star_02, star_03, star_04, star_05; //司机评价星级
    }
}
