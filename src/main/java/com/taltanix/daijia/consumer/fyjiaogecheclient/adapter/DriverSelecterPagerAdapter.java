/*
 * Shows one swipeable page per driver in a ViewPager. Each page comes from a Driver: its name,
 * three counts formatted from string resources, a star rating and a head photo loaded through
 * Volley. Pages are inflated fresh in instantiateItem and removed in destroyItem, and the views
 * list tracks which pages exist. Tapping a page opens the driver detail screen if the saved login
 * flag is set, and the login screen otherwise. Tapping the order button records that driver and
 * asks the MapViewInterface to swap the driver selector for the order confirmation container.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.DriverDetailActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.LoginActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;

import java.util.LinkedList;
import java.util.List;

public class DriverSelecterPagerAdapter extends PagerAdapter {

	private List<View> views;
	Context context;
	LayoutInflater inflater;
	private MapViewInterface mapViewInterface;
	List<Driver> drivers;
	View view;
	private ImageLoader imageLoader;
	/**
	 * Format templates are read from resources in the constructor. They are static, so every
	 * instance shares them and the most recently built adapter's values apply.
	 */
	private static String str_daijia_number;
	private static String str_distance;
	private static String str_driving_years;
	/**
	 * Driver whose order button was tapped last; null until the first tap.
	 */
	private Driver onClickedDriver;
	
	public DriverSelecterPagerAdapter(Context context,List<Driver> drivers,MapViewInterface mapViewInterface) {
		this.context = context;
		this.drivers = drivers;
		this.mapViewInterface = mapViewInterface;
		// Head photos are fetched through this queue, and ImageLoader checks the BitmapCache
		// before it sends a request.
		RequestQueue requestQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(requestQueue, new BitmapCache());
		inflater = LayoutInflater.from(context);
		views = new LinkedList<>();
		str_daijia_number = context.getResources().getString(R.string.daijia_number);
		str_distance = context.getResources().getString(R.string.distance);
		str_driving_years = context.getResources().getString(R.string.driving_years);
	}

	/**
	 * 设置被点击的司机
	 * @param driver
	 */
	private void setOnClickedDriver(Driver driver){
		this.onClickedDriver = driver;
	}
	
	/**
	 * 返回被点中的司机
	 * @return
	 */
	public Driver getOnClickedDriver() {
		return onClickedDriver;
	}
	
	
	@Override
	public int getCount() {
		return drivers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison matches each page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {		
		View view = inflater.inflate(R.layout.item_driver_select, null);
		// The page is tagged with its photo URL. An image response that arrives later finds its
		// page again through findViewWithTag on the container.
		view.setTag(drivers.get(position).driverHead);
		final ViewHolder holder = new ViewHolder();
		holder.driver_nameTextView = (TextView) view.findViewById(R.id.driver_select_name);
		holder.driver_distanceTextView = (TextView) view.findViewById(R.id.driver_selected_distance);
		holder.driver_drivingYears = (TextView) view.findViewById(R.id.driver_selected_jialing);
		holder.driver_numberOfDaijia = (TextView) view.findViewById(R.id.driver_selected_cishu);
		holder.driver_photoImageView = (ImageView) view.findViewById(R.id.driver_select_head_photo);
		holder.driver_order_now = (Button) view.findViewById(R.id.driver_select_order_now);
		
		holder.star_01 = (ImageView) view.findViewById(R.id.driver_selected_star_01);
		holder.star_02 = (ImageView) view.findViewById(R.id.driver_selected_star_02);
		holder.star_03 = (ImageView) view.findViewById(R.id.driver_selected_star_03);
		holder.star_04 = (ImageView) view.findViewById(R.id.driver_selected_star_04);
		holder.star_05 = (ImageView) view.findViewById(R.id.driver_selected_star_05);
		
		if(drivers.size()!=0){
			final Driver driver = drivers.get(position);
			
			holder.driver_nameTextView.setText(driver.driverName);
			holder.driver_numberOfDaijia.setText(String.format(str_daijia_number, driver.driverTimes));
			holder.driver_distanceTextView.setText(String.format(str_distance, driver.driverDistance));
			holder.driver_drivingYears.setText(String.format(str_driving_years, driver.driverJialing));
			// The default head image shows until a download succeeds. It stays if there is no URL
			// or the request fails.
			holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
			
			ImageView[] starts = {
					holder.star_01,holder.star_02,holder.star_03,holder.star_04,holder.star_05
			};
			
			// Pages are never recycled, so each row of stars starts from the layout's own images
			// and only the full and half stars need setting.
			Double starLevel = driver.driverStar;
			if(starLevel != null) {
				if(starLevel == 0){
					holder.star_01.setImageResource(R.mipmap.list_empty_start);
					holder.star_02.setImageResource(R.mipmap.list_empty_start);
					holder.star_03.setImageResource(R.mipmap.list_empty_start);
					holder.star_04.setImageResource(R.mipmap.list_empty_start);
					holder.star_05.setImageResource(R.mipmap.list_empty_start);
				}
				// The whole part gives the number of full stars. For 3.6, star is 3, so stars 0 to
				// 2 become full.
				int star = starLevel.intValue();
				for(int j = 0;j < star ;j++){
					starts[j].setImageResource(R.mipmap.list_full_start);
				}
				// Continuing 3.6: the remainder is 0.6, which is at least 0.5, so starts[3]
				// becomes a half star. A remainder of 0.4 leaves it unchanged.
				if(starLevel-star >= 0.5){
					starts[star].setImageResource(R.mipmap.list_half_start);
				}
			}
			
			if (!StringUtils.isBlank(driver.driverHead)) {  
				imageLoader.get(driver.driverHead, new ImageLoader.ImageListener() {

					// Errors are ignored, so the page keeps the default head image.
					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						Bitmap bitmap = response.getBitmap();
						if (bitmap != null) {
							// the page view is tagged with its head photo URL
							View v = isImmediate ? holder.driver_photoImageView : container.findViewWithTag(response.getRequestUrl());
							if(v != null){
								bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
								ImageView driverHead = (ImageView)v.findViewById(R.id.driver_select_head_photo);
								driverHead.setImageBitmap(bitmap);
							}  
						}

					}
				});
			} else {
				holder.driver_photoImageView.setImageResource(R.mipmap.list_img_head);
			}

			holder.driver_order_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The login state comes from the "em" preferences, and a missing "login" entry
					// counts as logged out.
					boolean isLogin = context.getSharedPreferences("em", context.MODE_PRIVATE)
							.getBoolean("login", false);
					if (isLogin) {
						Intent intent = new Intent();
						intent.setClass(context, DriverDetailActivity.class);
						// The driver goes into the extra as an object, so Driver must be
						// Serializable or Parcelable.
						intent.putExtra("driver", driver);
						context.startActivity(intent);
						
					} else {
						Intent intent = new Intent();
						intent.setClass(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});

			// The driver is stored before the containers are switched, so getOnClickedDriver
			// already returns it when the confirm container appears.
			holder.driver_order_now.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setOnClickedDriver(driver);
					mapViewInterface.hideSelectDriverContainer();
					mapViewInterface.showConfirmOrderContainer();
				}
			});
			// A tap anywhere else on the page opens the driver detail, or the login screen if the
			// flag is unset.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean isLogin = context.getSharedPreferences("em", context.MODE_PRIVATE).
							getBoolean("login", false);
					if (isLogin) {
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
		view.setPadding(5, 5, 5, 5);	
		// Each page is recorded in views until destroyItem takes it out again.
		views.add(view); 
		// The pager requires instantiateItem to attach the page to the container itself and return
		// a key. Here the view serves as both page and key.
		container.addView(view);		
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The container is cast to ViewPager, so this adapter must only be attached to a
		// ViewPager.
		views.remove(object);
		((ViewPager) container).removeView((View) object);
	}

	final class ViewHolder {
		public TextView driver_nameTextView;
		public TextView driver_distanceTextView;
		public TextView driver_drivingYears;
		public TextView driver_numberOfDaijia;
		public ImageView driver_photoImageView;
		public Button driver_order_now;
		public ImageView star_01;
		public ImageView star_02;
		public ImageView star_03;
		public ImageView star_04;
		public ImageView star_05;
	}
}
