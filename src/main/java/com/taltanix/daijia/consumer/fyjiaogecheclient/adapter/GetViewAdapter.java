/*
 * Shows drivers in a ViewPager three to a page, each as a card with name, photo and star rating. A
 * tap opens the driver's detail screen, or the login screen if the stored login flag was false.
 * The constructor inflates and fills one card per driver up front through getView. instantiateItem
 * then places a page's cards into a new RelativeLayout at left, center and right, with a separate
 * layout when there are exactly two drivers. destroyItem detaches the cards so the same card views
 * can be placed on a page again later.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class GetViewAdapter extends PagerAdapter {
    private Context context;
    private List<Driver> drivers;
    /**
     * Cards built by getView, one per driver at the same index as in drivers; instantiateItem
     * picks a page's cards from here by index.
     */
    private List<View> views;
    private ImageLoader imageLoader;
    /**
     * Read once in the constructor, so every click handler uses the login state from when the
     * adapter was built.
     */
    private boolean islogin;
    /**
     * Replaced on each instantiateItem call, so it only refers to the page built most recently.
     */
    private RelativeLayout layout;//每一页的布局

    public GetViewAdapter(Context context, List<Driver> drivers) {
        this.context = context;
        this.drivers = drivers;
        // Must be set before getView runs on the next line, because getView starts the photo loads
        // through this loader.
        this.imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
        views = getView(drivers);
        SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        islogin = sp.getBoolean("login", false);
    }

    @Override
    public int getCount() {
        // Rounds drivers.size() / 3 up, e.g. 7 drivers gives 7 / 3 + 1 = 3 pages, 6 gives 2, and
        // an empty list gives no pages.
        return drivers.size() % 3 != 0 ? (drivers.size() / 3 + 1) : (drivers.size() / 3);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Works because instantiateItem returns the page layout itself as the page's key object.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layout = new RelativeLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams
                .MATCH_PARENT);
        layout.setLayoutParams(params);
        // With exactly two drivers getCount is 1, so position is 0 and the cards at 0 and 1 are
        // used. The first stays top-left and the second is aligned right, leaving the center
        // empty.
        if (drivers.size() == 2) {//只有两条信息
            View view = views.get(position);
            View view2 = views.get(position + 1);
            //设置第一条信息的位置
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams
                    .WRAP_CONTENT);
            params0.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islogin) {
                        Intent intent = new Intent();
                        intent.setClass(context, DriverDetailActivity.class);
                        // Driver must be Parcelable at runtime, or this cast throws when the card
                        // is tapped.
                        intent.putExtra("driver", (Parcelable) drivers.get(position));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            layout.addView(view);
            //设置第二条信息的位置
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams
                    .WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            view2.setLayoutParams(params1);
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (islogin) {
                        Intent intent = new Intent();
                        intent.setClass(context, DriverDetailActivity.class);
                        intent.putExtra("driver", (Parcelable) drivers.get(position + 1));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            layout.addView(view2);//把第二条信息加到当前页layout中
        } else {
            // Page p uses drivers 3p, 3p+1 and 3p+2 where they exist, e.g. with 7 drivers page 2
            // holds only driver 6, on the left.
            if (position * 3 < drivers.size()) {//第一条
                View view = views.get(position * 3);
                //设置第一条信息的位置
                RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams
                        .WRAP_CONTENT);
                params0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//居左
                view.setLayoutParams(params0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (islogin) {
                            Intent intent = new Intent();
                            intent.setClass(context, DriverDetailActivity.class);
                            intent.putExtra("driver", (Parcelable) drivers.get(position * 3));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                layout.addView(view);//把第一条信息加到当前页layout中
            }
            if (position * 3 + 1 < drivers.size()) {//第二条
                View view2 = views.get(position * 3 + 1);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams
                        .WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL);//水平居中
                view2.setLayoutParams(params1);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (islogin) {
                            Intent intent = new Intent();
                            intent.setClass(context, DriverDetailActivity.class);
                            intent.putExtra("driver", (Parcelable) drivers.get(position * 3 + 1));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                layout.addView(view2);//把第二条信息加到当前页layout中
            }
            if (position * 3 + 2 < drivers.size()) {
                View view3 = views.get(position * 3 + 2);
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, ViewPager.LayoutParams
                        .WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//居右
                view3.setLayoutParams(params2);
                layout.addView(view3);//把第三条信息加到当前页layout中
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (islogin) {
                            Intent intent = new Intent();
                            intent.setClass(context, DriverDetailActivity.class);
                            intent.putExtra("driver", (Parcelable) drivers.get(position * 3 + 2));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }
        // The same layout is both added to the pager and returned as the key that isViewFromObject
        // and destroyItem receive.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        ((ViewGroup) object).removeAllViews();
    }
    /**
     * Builds one filled card per driver in list order, matching the indexes of drivers; the
     * constructor calls it once.
     */
    public List<View> getView(List<Driver> drivers) {
        ViewHolder holder;
        List<View> views = new ArrayList<View>();
        for (Driver driver : drivers) {
            View view = null;
             // view is always null at this point, so every driver gets a freshly inflated card.
             // The holder is only used locally and is not stored on the view.
             holder = new ViewHolder();
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated without a parent; instantiateItem sets the RelativeLayout params when
                // it places the card.
                view = inflater.inflate(R.layout.item_scroll_view, null);
                holder.driver_nameTextView = (TextView) view.findViewById(R.id.map_drive_name);
                holder.driver_photoImageView = (ImageView) view.findViewById(R.id.map_driver_photo);
                holder.star_01 = (ImageView) view.findViewById(R.id.map_overlay_start01);
                holder.star_02 = (ImageView) view.findViewById(R.id.map_overlay_start02);
                holder.star_03 = (ImageView) view.findViewById(R.id.map_overlay_start03);
                holder.star_04 = (ImageView) view.findViewById(R.id.map_overlay_start04);
                holder.star_05 = (ImageView) view.findViewById(R.id.map_overlay_start05);
            }
            holder.driver_nameTextView.setText(driver.driverName);
            // The default head stays in place when driverHead is blank, and it shows until a
            // download arrives.
            holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
            if (!StringUtils.isBlank(driver.driverHead)) {
                imageLoader.get(driver.driverHead, new ImageLoadListener(holder.driver_photoImageView) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        // A null bitmap means the image is not available yet, or came back empty;
                        // the card keeps or restores the default head.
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

            // Lets the star loop light the first n stars by index.
            ImageView[] starts = new ImageView[]{holder.star_01, holder.star_02, holder.star_03, holder.star_04, holder.star_05};
            Double starLevel = driver.driverStar;
            if (starLevel != null) {
                // A rating of exactly 0 lights all five stars; the loop below then lights none.
                if (starLevel == 0) {
                    holder.star_01.setImageResource(R.mipmap.map_info_bright_star);
                    holder.star_02.setImageResource(R.mipmap.map_info_bright_star);
                    holder.star_03.setImageResource(R.mipmap.map_info_bright_star);
                    holder.star_04.setImageResource(R.mipmap.map_info_bright_star);
                    holder.star_05.setImageResource(R.mipmap.map_info_bright_star);
                }
                // intValue truncates, e.g. 3.7 lights stars 0 to 2 as whole stars.
                int star = starLevel.intValue();
                for (int i = 0; i < star; i++) {
                    starts[i].setImageResource(R.mipmap.map_info_bright_star);
                }
                // The fraction picks a half star, e.g. 3.7 - 3 = 0.7 ≥ 0.5 sets starts[3]; 3.4
                // leaves it unchanged.
                if ((starLevel - star) >= 0.5) {
                    starts[star].setImageResource(R.mipmap.map_info_ban_star);
                }
            }
            views.add(view);
        }
        return views;
    }
    final class ViewHolder {
        public TextView driver_nameTextView; //司机姓名
        public ImageView driver_photoImageView; //司机头像
        public ImageView star_01, star_02, star_03, star_04, star_05; //司机评价星级
    }
}
