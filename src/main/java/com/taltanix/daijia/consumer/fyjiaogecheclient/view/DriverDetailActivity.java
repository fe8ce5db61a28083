/*
 * Shows one driver's profile, star rating and paged customer reviews, and lets the user pick a
 * coupon before ordering that driver. onCreate stores the intent's Driver in the static field
 * driver, then has the presenter fill the basic info, the head photo and review page 0. The coupon
 * row opens CouponSelectActivity for logged-in users. onActivityResult keeps the chosen coupon and
 * posts message 1 so the handler can update the coupon label. The order button sends the driver
 * with couponId. Review paging follows start: refresh resets it to 0, and load more increments it.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.DriverDetailPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.DriverDetailViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.ProgressHUD;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class DriverDetailActivity extends BaseActivity
    implements DriverDetailViewInterface, XListView.IXListViewListener {
  /**
   * Static, so each onCreate overwrites it; showDriverBasic and the order click both read this
   * shared value.
   */
  public static Driver driver;
  private DriverDetailPresenter mPresenter;
  /**
   * Used as the request code for the coupon picker and also sent to it as the "requestCode" extra.
   * onActivityResult only accepts results carrying this code.
   */
  public static int SELECTED_COUPON = 22;

  @InjectView(R.id.driver_detail_head) ImageView headPhoto;
  @InjectView(R.id.driver_detail_name) TextView driverName;
  @InjectView(R.id.driver_detail_customer_eva) XListView customerEva;
  @InjectView(R.id.driver_detail_daijiacishu) TextView daijiacishu;
  @InjectView(R.id.driver_detail_distance) TextView distance;
  @InjectView(R.id.driver_detail_jialing) TextView jialing;
  @InjectView(R.id.driver_detail_start_1) ImageView start1;
  @InjectView(R.id.driver_detail_start_2) ImageView start2;
  @InjectView(R.id.driver_detail_start_3) ImageView start3;
  @InjectView(R.id.driver_detail_start_4) ImageView start4;
  @InjectView(R.id.driver_detail_start_5) ImageView start5;
  @InjectView(R.id.driver_detail_ordered_now) Button orderNow;
  @InjectView(R.id.driver_detail_coupon_money) TextView coupon_txt;
  @InjectView(R.id.driver_detail_total_eva) TextView totalEva;
  private Handler mHandler;
  private ProgressHUD dialog;
  /**
   * Zero-based page index of the customer reviews passed to loadCoustomerEva.
   */
  private int start = 0;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_driver_detail);
    ButterKnife.inject(this);
    mHandler = new Handler();
    driver = (Driver) getIntent().getSerializableExtra("driver");
    mPresenter = new DriverDetailPresenter(this, this);
    // Must run after the presenter is created, because it attaches mPresenter.evaAdapter to the
    // list.
    initConsumerEva();
    mPresenter.showBasic();
    mPresenter.loadHeadPhoto(driver.driverHead, headPhoto);
    mPresenter.loadCoustomerEva(driver, start);
    // The login state is read once here and captured by the click listener. Logging in later does
    // not change what the coupon row does until the activity is recreated.
    final boolean isLogin = getMyPreferences().getBoolean("login", false);
    findViewById(R.id.coupons_select).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (isLogin) {
          Intent intent = new Intent();
          intent.setClass(DriverDetailActivity.this, CouponSelectActivity.class);
          intent.putExtra("requestCode", SELECTED_COUPON);
          startActivityForResult(intent, SELECTED_COUPON);
        } else {
          Intent intent = new Intent();
          intent.setClass(DriverDetailActivity.this, LoginActivity.class);
          startActivity(intent);
        }
      }
    });
    orderNow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // couponId stays 0 until a coupon is returned, so "0" is sent for an order without a
        // coupon.
        mPresenter.orderNow(DriverDetailActivity.driver,String.valueOf(couponId));
      }
    });
  }

  private void initConsumerEva() {
    customerEva.setPullLoadEnable(false);
    customerEva.setAdapter(mPresenter.evaAdapter);
    customerEva.setXListViewListener(this);
  }

  String couponMoney;
  long couponId;
  String couponTitle;
  /**
   * Only a RESULT_OK reply to SELECTED_COUPON is used; a cancelled picker leaves the previous
   * coupon fields untouched.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == SELECTED_COUPON) {
        couponMoney = data.getStringExtra("couponMoney");
        couponId = data.getLongExtra("couponId",0);
        couponTitle = data.getStringExtra("couponTitle");
        // The shown CouponSelectActivity result puts no "couponTitle" extra, so the title arrives
        // null and becomes empty. The label then shows only the money followed by ¥.
        if (couponTitle == null) couponTitle = "";
        handler.sendEmptyMessage(1);
      }
    }
  }
  /**
   * Message 1 writes title + money + "¥" into the coupon label. For example, an empty title and
   * money "10" give "10¥". Other message codes are ignored.
   */
  Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      switch (msg.what){
        case 1:
          coupon_txt.setText(couponTitle + couponMoney+ "¥");
          break;
      }
      return false;
    }
  });

  @Override public void showDriverBasic() {
    driverName.setText(driver.driverName);
    daijiacishu.setText(String.format(getResources().getString(R.string.some_number), driver.driverTimes));
    jialing.setText(String.format(getResources().getString(R.string.driving_years), driver.driverJialing));
    distance.setText(String.format(getResources().getString(R.string.distance), driver.driverDistance));
    ImageView[] starts = { start1, start2, start3, start4, start5 };
    // The rating is drawn from its whole and fractional parts. For 3.6, star is 3, so indexes 0 to
    // 2 get full stars, and since 0.6 ≥ 0.5, index 3 gets a half star. Only a rating of exactly
    // 0.0 resets all five to empty; a null rating leaves the images as they are.
    Double starLevel = driver.driverStar;
    if (starLevel != null) {
      if (starLevel==0.0) {
        start1.setImageResource(R.mipmap.list_empty_start);
        start2.setImageResource(R.mipmap.list_empty_start);
        start3.setImageResource(R.mipmap.list_empty_start);
        start4.setImageResource(R.mipmap.list_empty_start);
        start5.setImageResource(R.mipmap.list_empty_start);
      }
      int star = starLevel.intValue();
      for (int j = 0; j < star; j++) {
        starts[j].setImageResource(R.mipmap.list_full_start);
      }
      if (starLevel - star >= 0.5) {
        starts[star].setImageResource(R.mipmap.list_half_start);
      }
    }
  }

  @Override public void showDriverEva() {

  }

  @Override public void showLoading() {
    dialog = ProgressHUD.show(this, getResources().getString(R.string.loading), false, false, null);
  }

  @Override public void hideLoading() {
    // The dialog is kept from showLoading, so calling this before any show does nothing.
    if (dialog != null) dialog.dismiss();
  }

  @Override public void hideLoadMore() {
    customerEva.setPullLoadEnable(false);
  }

  @Override public void showLoadMore() {
    customerEva.setPullLoadEnable(true);
  }

  @Override public void showEvaNumber(long number) {
    // The review count is formatted into the client_rate string as text.
    totalEva.setText(String.format(getResources().getString(R.string.client_rate), String.valueOf(number)));
  }

  @Override public void showMessage(String message) {
    ToastUtil.showMessage(this, message);
  }

  @Override public void xListStopRefresh() {
    String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    customerEva.stopRefresh();
    customerEva.stopLoadMore();
    customerEva.setRefreshTime(date);
  }

  /**
   * Refresh clears the presenter's review list at once and resets start to 0. It then reloads page
   * 0 after 1000 ms.
   */
  @Override public void onRefresh() {
    mPresenter.evas.clear();
    start = 0;
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mPresenter.loadCoustomerEva(driver, start);
      }
    }, 1000);
  }

  /**
   * start is incremented before the delayed load, so the first load more after page 0 requests
   * page 1.
   */
  @Override public void onLoadMore() {
    ++start;
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        mPresenter.loadCoustomerEva(driver, start);
      }
    }, 1000);
  }
}
