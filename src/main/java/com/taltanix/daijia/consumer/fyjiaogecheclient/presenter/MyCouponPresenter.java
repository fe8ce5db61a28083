/*
 * Loads the user's coupons from Api page by page and shows them in a MyCouponAdapter, reporting
 * progress and errors to a CouponSelectInterface. queryAllCoupons shows loading, reads the stored
 * phone and may empty the shared coupons list. The network callback then rebuilds or extends that
 * list and posts Handler messages instead of touching the view directly. The Handler callback,
 * built on the constructing thread's Looper, is where the adapter and view are updated once a
 * request has started.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.MyCouponAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PersonalCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.CouponSelectInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class MyCouponPresenter extends BasePresenter {
    public List<PersonalCoupon> coupons;
    public MyCouponAdapter adapter;
    Context context;
    Handler handler;
    CouponSelectInterface viewInterface;

    public MyCouponPresenter(final CouponSelectInterface viewInterface, final Context context) {
        this.context = context;
        this.viewInterface = viewInterface;
        coupons = new ArrayList<>();
        adapter = new MyCouponAdapter(context);
        // Message codes: 1 ends loading and refresh and hands coupons to the adapter, 2 hides
        // load-more, 3 shows it, and 5 ends loading and refresh and shows message.obj as text; any
        // other code is ignored.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        viewInterface.hideLoading(context);
                        viewInterface.xlistStopRefresh();
                        adapter.setList(coupons);
                        break;
                    case 2:
                        viewInterface.hideLoadMore();
                        break;
                    case 3:
                        viewInterface.showHaveMore();
                        break;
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

    public void queryAllCoupons(int page) {
        viewInterface.showLoading(context);
        // An unset phone is sent as an empty string.
        final String phone = getMyPreferences(context).getString("phone", "");
        if (page == 0 && coupons != null) {
            coupons.clear();
        }
        // Each request asks for 10 coupons for the given page.
        Api.getInstance().queryCoupons(phone, page, 10, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                // A first page replaces the list object rather than appending, so a stale list is
                // dropped even without the page 0 clear; later pages append, so a full second page
                // takes the list from 10 to 20 items.
                if (page.first) {
                    coupons = page.getContent(PersonalCoupon.class);
                } else {
                    coupons.addAll(page.getContent(PersonalCoupon.class));
                }
                // The load-more state is posted before code 1, and the queue handles them in that
                // order.
                if (page.last) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                // Connection failures reuse the code 5 path with the conn_error resource text.
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
