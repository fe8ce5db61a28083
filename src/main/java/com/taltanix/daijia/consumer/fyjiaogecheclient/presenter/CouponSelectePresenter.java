/*
 * Loads the passenger's coupons through Api, drops the ones whose ids appear in the supplied
 * exclusion list, and stores the rest in coupons. Results go through a Handler, so view calls run
 * on the looper of the thread that built the presenter. Message 1 ends the loading state. Message
 * 5 ends it and shows an error text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.CouponSelectAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.CouponSelectInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券：可用的优惠券，去掉已被其它车辆占用的
 */
public class CouponSelectePresenter extends BasePresenter {
    /**
     * Replaced wholesale on each successful query rather than appended to.
     */
    public List<MyCoupon> coupons;
    public CouponSelectAdapter adapter;
    Context context;
    CouponSelectInterface viewInterface;

    public CouponSelectePresenter(CouponSelectInterface viewInterface, Context context) {
        this.context = context;
        this.viewInterface = viewInterface;
        coupons = new ArrayList<>();
        adapter = new CouponSelectAdapter(context);
    }

    /**
     * @param recordCoupons 已被其它车辆使用的优惠券id
     */
    public void queryAllCoupons(String url, long passengerId, final List<String> recordCoupons) {
        // The loading indicator is shown before the request; both handler branches hide it again.
        viewInterface.showLoading(context);
        Api.getInstance().queryAllCoupons(url, passengerId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                List<MyCoupon> list = new ArrayList<>();
                // A successful response's data must be a JSON array of coupon objects; each
                // element is parsed on its own.
                for (JsonElement je : data.getAsJsonArray()) {
                    MyCoupon myCoupon = gson.fromJson(je, MyCoupon.class);
                    // Ids are compared as strings. With recordCoupons ["12"], a coupon whose
                    // couponId is 12 is left out. A null list keeps every coupon.
                    if (recordCoupons == null || !recordCoupons.contains(String.valueOf(myCoupon.couponId))) {
                        list.add(myCoupon);
                    }
                }
                // The list is assigned before message 1 is sent, so the handler and the view see
                // the filtered result.
                coupons = list;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                // Server errors and connection errors share code 5; only the text in obj differs.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created at field initialization, so it binds to the looper of the thread running the
     * constructor.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Success hides the spinner and the load-more footer and stops pull-to-refresh.
                case 1:
                    viewInterface.hideLoading(context);
                    viewInterface.hideLoadMore();
                    viewInterface.xlistStopRefresh();
                    break;
                // String.valueOf turns a null obj into the text "null" instead of failing.
                case 5:
                    viewInterface.hideLoading(context);
                    viewInterface.xlistStopRefresh();
                    viewInterface.showMessage(context, String.valueOf(message.obj));
                    break;
            }
            return false;
        }
    });
}
