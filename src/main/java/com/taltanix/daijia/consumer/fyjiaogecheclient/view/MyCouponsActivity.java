/*
 * Lists the user's coupons in a pull-to-refresh XListView backed by the presenter's adapter. An
 * int page counter starts at 0. Refresh resets it to 0 and load-more adds 1, and each change is
 * sent to presenter.queryAllCoupons after a 1000 ms Handler delay. Load-more starts off and is
 * toggled only by showHaveMore and hideLoadMore. xlistStopRefresh ends whichever load is running
 * and records the time.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MyCouponPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.CouponSelectInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BaseActivity implements CouponSelectInterface, XListView.IXListViewListener {
    @InjectView(R.id.my_coupon_xlist)
    XListView couponList;

    MyCouponPresenter presenter;

    /**
     * Page index passed as an int, 0 for the first page; for example, three load-mores send 1, 2,
     * then 3.
     */
    int page = 0;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ButterKnife.inject(this);
        presenter = new MyCouponPresenter(this, this);
        handler = new Handler();
        // Disabled until showHaveMore enables it.
        couponList.setPullLoadEnable(false);
        couponList.setAdapter(presenter.adapter);
        couponList.setXListViewListener(this);
        presenter.queryAllCoupons(page);
    }

    @Override
    public void showHaveMore() {
        couponList.setPullLoadEnable(true);
    }

    @Override
    public void hideLoadMore() {
        couponList.setPullLoadEnable(false);
    }

    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        // Stops both spinners, because this single callback ends either a refresh or a load-more.
        couponList.stopRefresh();
        couponList.stopLoadMore();
        couponList.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        // Going back to page 0 makes the next query start the list from the beginning.
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAllCoupons(page);
            }
        }, 1000);
    }
}
