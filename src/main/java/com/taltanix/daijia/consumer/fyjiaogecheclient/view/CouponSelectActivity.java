/*
 * Lets the user pick one coupon from a pull-to-refresh list and hands the pick back to the calling
 * screen as an activity result. onCreate reads the query url, the used coupon id and the recorded
 * coupon ids from the launching intent, then asks CouponSelectePresenter to load coupons. The
 * presenter answers through xlistStopRefresh, hideLoadMore and showHaveMore. xlistStopRefresh
 * pushes presenter.coupons into presenter.adapter together with usedCouponId. The list is backed
 * by the presenter's adapter and coupon list, so the presenter must be created before initXList
 * runs.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.CouponSelectePresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

import java.util.ArrayList;

public class CouponSelectActivity extends BaseActivity
    implements XListView.IXListViewListener, CouponSelectInterface {

  CouponSelectePresenter presenter;
  Handler mHandler;
  @InjectView(R.id.coupon_xlist) XListView couponList;
  @InjectView(R.id.select_complete) TextView confirm;
  private String url;
  private long usedCouponId;
  private long passengerId;
  public int clickPosition;
  public ArrayList<String> recordCoupons;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coupons_selected);
    ButterKnife.inject(this);
    presenter = new CouponSelectePresenter(this, this);
    mHandler = new Handler();
    initXList();
    // Falls back to 0 when no member id has been stored.
    passengerId = getMyPreferences().getLong("memberID", 0);
    url = getIntent().getStringExtra("url");
    // -1 when the caller sent no used coupon; the removal below only runs for positive ids.
    usedCouponId = getIntent().getLongExtra("usedCouponId", -1);
    recordCoupons = getIntent().getStringArrayListExtra("recordCoupons");
    // Removes the coupon now in use from the recorded ids, matched by its decimal string, before
    // the list is passed to the query. For example, usedCouponId 42 removes "42".
    if (recordCoupons != null && !recordCoupons.isEmpty() && usedCouponId > 0) {
      recordCoupons.remove(String.valueOf(usedCouponId));
    }
    presenter.queryAllCoupons(url, passengerId, recordCoupons);
    clickPosition = getIntent().getIntExtra("clickPosition",0);
  }
  private void initXList() {
    couponList.setPullLoadEnable(false);
    couponList.setAdapter(presenter.adapter);
    couponList.setXListViewListener(this);
    couponList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not a coupon row, so coupon rows are offset by one. Tapping position 3
        // returns presenter.coupons.get(2) and sends clickPosition 2 back to the caller.
        if (position != 0) {
          MyCoupon myCoupon = presenter.coupons.get(position-1);
          Intent intent = new Intent();
          intent.putExtra("couponId", myCoupon.couponId);
          intent.putExtra("couponType", myCoupon.couponType);
          intent.putExtra("couponDiscount", myCoupon.couponDiscount);
          intent.putExtra("couponMoney", myCoupon.couponMoney);
          intent.putExtra("clickPosition",position-1);
          setResult(RESULT_OK, intent);
          finish();
        }
      }
    });
  }

  /**
   * Refresh and load more do the same thing: after a 2000 ms delay, both rerun the full query with
   * unchanged arguments, since no page number is passed.
   */
  @Override public void onRefresh() {

    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        presenter.queryAllCoupons(url, passengerId, recordCoupons);
      }
    }, 2000);
  }

  @Override public void onLoadMore() {
    mHandler.postDelayed(new Runnable() {
      @Override public void run() {
        presenter.queryAllCoupons(url, passengerId, recordCoupons);
      }
    }, 2000);
  }

  @Override public void backAction(View view) {
    finish();
  }

  /**
   * Called by the presenter once a query finishes. It stops both list indicators, stamps the
   * refresh time as "yyyy-MM-dd HH:mm", and re-feeds the adapter so the used coupon can be marked.
   */
  @Override public void xlistStopRefresh() {
    String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    couponList.stopRefresh();
    couponList.stopLoadMore();
    couponList.setRefreshTime(date);
    presenter.adapter.setList(presenter.coupons, usedCouponId);
  }

  @Override public void hideLoadMore() {
    couponList.setPullLoadEnable(false);
  }

  @Override public void showHaveMore() {
    couponList.setPullLoadEnable(true);
  }

}
