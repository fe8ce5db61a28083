/*
 * Shows a finished order that arrives in the launching intent under the key "order": driver
 * details, paid amount, service time, addresses, intermediate stops, two five-star ratings, review
 * text and a round-cropped driver photo loaded through Volley. ButterKnife.inject must run in
 * onCreate before any view field is used. For orders of type 1 a collect button is shown, which
 * sends the driver id and stored member id to Api.addUsuallyEmploy. Every result of that request
 * is turned into a message with what 0, and handler shows its text as a toast.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.FreightOrderJingAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 完成订单详情
 */
public class OrderDetailOver extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.driver_name)
	TextView driverName;
	@InjectView(R.id.driver_head_photo)
	ImageView driverHeadPhoto;
	@InjectView(R.id.driver_no)
	TextView driverNo;
	@InjectView(R.id.all_pay)
	TextView allPay;
	@InjectView(R.id.appoint_time)
	TextView appointTime;
	@InjectView(R.id.out_set_place)
	TextView outSetPlace;
	@InjectView(R.id.to_place)
	TextView toPlace;
	@InjectView(R.id.driver_phone)
	TextView driverPhone;
	@InjectView(R.id.order_review_1)
	TextView orderReview1;
	@InjectView(R.id.driver_star_1)
	ImageView driverStar1;
	@InjectView(R.id.driver_star_2)
	ImageView driverStar2;
	@InjectView(R.id.driver_star_3)
	ImageView driverStar3;
	@InjectView(R.id.driver_star_4)
	ImageView driverStar4;
	@InjectView(R.id.driver_star_5)
	ImageView driverStar5;
	@InjectView(R.id.review_star_1)
	ImageView reviewStar1;
	@InjectView(R.id.review_star_2)
	ImageView reviewStar2;
	@InjectView(R.id.review_star_3)
	ImageView reviewStar3;
	@InjectView(R.id.review_star_4)
	ImageView reviewStar4;
	@InjectView(R.id.review_star_5)
	ImageView reviewStar5;
	@InjectView(R.id.jing_list_view)
	SwipeMenuListView jingListView;
	@InjectView(R.id.end_container)
	RelativeLayout endContainer;
	@InjectView(R.id.collect_the_driver)
	Button collectDriver;

	/**
	 * Comes from the intent extra; onCreate reads it at once, so the extra must be present or the
	 * first field access fails.
	 */
	private ShenBuOrder order;
	private FreightOrderJingAdapter adapter;
	private ImageLoader imageLoader;

	/**
	 * Created while the activity is constructed on the main thread, so handler is bound to the
	 * main looper and the toasts run there. Returning false lets Handler's own handleMessage see
	 * the message too.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					String message = (String) msg.obj;
					ToastUtil.showMessage(OrderDetailOver.this, message);
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_over_order);
		ButterKnife.inject(this);

		// Each activity instance creates its own request queue and BitmapCache for the single
		// driver photo request.
		imageLoader = new ImageLoader(Volley.newRequestQueue(this), new BitmapCache());
		order = (ShenBuOrder) getIntent().getParcelableExtra("order");

		driverName.setText(order.employName);
		driverNo.setText(order.employNo);
		allPay.setText(String.valueOf(order.realPay));                                                      // 实际付款金额
		appointTime.setText(DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
		driverPhone.setText(order.employPhone);
		// For type 2 the order's waypoints carry the whole route: the first is the origin, the
		// last the destination, and anything in between are stops. Example with 4 points: origin
		// is index 0, destination index 3, and indexes 1 and 2 fill the stop list. With 1 point
		// toPlace is cleared. With a null or empty list neither address is set.
		if (order.getType() == 2) {
			List<JingInfo> points = order.wayPoints;
			if (points != null && points.size() != 0) {
				// 出发地
				outSetPlace.setText(points.get(0).address);
				if (points.size() >= 2) {
					// 目的地点
					toPlace.setText(points.get(points.size() - 1).address);
					if (points.size() > 2){
						// 经停点列表
						jingListView.setVisibility(View.VISIBLE);
						adapter = new FreightOrderJingAdapter(this);
						jingListView.setAdapter(adapter);
						List<JingInfo> centerPoints = new ArrayList<>();
						// Skips the first and last indexes, so centerPoints always holds size
						// minus 2 entries.
						for (int i = 0; i < order.wayPoints.size(); i++) {
							JingInfo jingInfo = order.wayPoints.get(i);
							if (i == 0)
								continue;
							if (i == order.wayPoints.size() - 1)
								continue;
							centerPoints.add(jingInfo);
						}
						adapter.setList(centerPoints);
						// Runs after setList so the helper sees the filled adapter.
						ImproveOrder.setListViewHeightBasedOnChildren(jingListView);
					}
				}else {
					toPlace.setText("");
				}
			}
		} else {
			// Other types use the plain start and end fields; a blank endAddress leaves toPlace
			// with whatever text the layout gave it.
			outSetPlace.setText(order.startAddress);
			if (StringUtils.isNotBlank(order.endAddress)) {
				toPlace.setText(order.endAddress);
			}
		}
		// Only type 1 shows the collect button; for other types it keeps its layout visibility.
		if (order.getType() == 1){

			collectDriver.setVisibility(View.VISIBLE);
		}

		orderReview1.setText(order.orderContent);
		// Truncating gives the count of full stars; a leftover fraction adds a half star at the
		// next index. Example: 3.5 lights indexes 0–2 fully and index 3 half, while 5.0 lights all
		// five and adds none. Scores must stay within 0 to 5 so that the half-star index stays
		// inside the five-element array. Stars not lit keep their layout image.
		int intEmployScore = (int) order.employScore;
		ImageView[] employStarts = {driverStar1, driverStar2, driverStar3, driverStar4, driverStar5};
		for (int i = 0; i < intEmployScore; i++) {
			employStarts[i].setImageResource(R.mipmap.map_info_bright_star);
		}
		if ((order.employScore - intEmployScore) > 0) {
			employStarts[intEmployScore].setImageResource(R.mipmap.map_info_ban_star);
		}
		// Same full-and-half-star rule as above, applied to the order's rating.
		int intReviewScore = (int) order.orderScore;
		ImageView[] reviewStarts = {reviewStar1, reviewStar2, reviewStar3, reviewStar4, reviewStar5};
		for (int i = 0; i < intReviewScore; i++) {
			reviewStarts[i].setImageResource(R.mipmap.map_info_bright_star);
		}
		if (order.orderScore - intReviewScore > 0) {
			reviewStarts[intReviewScore].setImageResource(R.mipmap.map_info_ban_star);
		}

		// No request is made for a blank URL, so the layout's default head image stays.
		if (StringUtils.isNotBlank(order.employPhoto)) {
			imageLoader.get(order.employPhoto, new ImageLoadListener(driverHeadPhoto) {

				@Override
				public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
					// Volley's ImageLoader can call onResponse immediately with a null bitmap when
					// the image isn't cached, then again once it loads; the null case shows the
					// default photo until then.
					Bitmap bitmap = response.getBitmap();
					if (bitmap != null) {
						bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.mipmap.map_driver_photo);

					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					imageView.setImageResource(R.mipmap.map_driver_photo);

				}
			});
		}

	}

	/**
	 * Clicks on the collect button reach collectDriver through the ButterKnife binding, not
	 * through this method.
	 */
	@Override
	public void onClick(View v) {

	}

	@OnClick(R.id.collect_the_driver)
	void collectDriver(){
		collect();
	}

	private void collect(){
		// Reads the member id saved under "memberID", falling back to 0 when none is stored.
		SharedPreferences sp = App.me().getSharedPreferences();
		Long passengerId = sp.getLong("memberID", 0);
		String type = "zhuanche";
		Api.getInstance().addUsuallyEmploy(order.employId, passengerId, type, new Api.ApiCallbackJSON2() {
			@Override
			public void doSuccess(String data) {
				// Each callback posts a message with what 0 to handler instead of showing a toast
				// itself, so the toast runs on the main thread whichever thread Api calls back on.
				Message message = new Message();
				message.what = 0;
				message.obj = getResources().getString(R.string.collect_success);
				handler.sendMessage(message);
			}

			@Override
			public void doError(String errMessage) {
				// The server's error text is shown as is.
				Message message = new Message();
				message.what = 0;
				message.obj = errMessage;
				handler.sendMessage(message);
			}

			@Override
			public void connErr() {
				// Connection failures show the fixed conn_error string rather than any server
				// text.
				Message message = new Message();
				message.what = 0;
				message.obj = getResources().getString(R.string.conn_error);
				handler.sendMessage(message);
			}
		});

	}
}
