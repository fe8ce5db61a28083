/*
 * Backs the driver detail screen. It loads the driver's head photo through Volley, fills the
 * evaluation list from the evas already held, and places an order from the passenger's stored
 * session and location. Ordering reads the login state, member id, phone, address and coordinates
 * from the shared preferences. It sends the request through Api and reports back through a
 * Handler: message 1 opens the order list and closes this screen, message 5 shows an error.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.EvaluationAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.EvaluationInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.DriverDetailViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机详情：基本信息、头像、客户评价、立即下单
 */
public class DriverDetailPresenter extends BasePresenter {
    private Context context;
    private DriverDetailViewInterface view;
    /**
     * The adapter is handed the evas list itself, so later changes to evas show up after the
     * adapter refreshes.
     */
    public EvaluationAdapter evaAdapter;
    public List<EvaluationInfo> evas;

    public DriverDetailPresenter(Context context, DriverDetailViewInterface view) {
        this.context = context;
        this.view = view;
        evas = new ArrayList<>();
        evaAdapter = new EvaluationAdapter(context);
    }

    public void showBasic() {
        view.showDriverBasic();
    }

    public void loadHeadPhoto(String url, final ImageView imageView) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Each call builds a new request queue and a new BitmapCache, so images cached by one call
        // are not reused by the next.
        ImageLoader imageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
        imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    // The bitmap is cropped to a round image of size 60 before display. A null
                    // bitmap (for example on an interim callback) leaves the view unchanged, as
                    // does a load error.
                    imageView.setImageBitmap(Utils.getCroppedRoundBitmap(bitmap, 60));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 客户评价：Api 没有查询司机评价的接口，列表只显示已有的评价
     */
    public void loadCoustomerEva(Driver driver, int start) {
        // Neither driver nor start affects the result; the count shown is simply evas.size(), for
        // example 0 when nothing has been added.
        evaAdapter.setList(evas);
        view.showEvaNumber(evas.size());
        view.hideLoadMore();
        view.xListStopRefresh();
    }

    /**
     * 立即下单：从当前位置叫代驾
     */
    public void orderNow(Driver driver, String couponId) {
        SharedPreferences preferences = getMyPreferences(context);
        // The default 0 applies when no member id is stored; the login check below then decides.
        long passengerId = preferences.getLong("memberID", 0);
        Member member = Member.findOne(passengerId);
        // Ordering needs both the login flag and a Member found for the stored id; otherwise the
        // user is asked to log in again and no request is sent.
        if (!preferences.getBoolean("login", false) || member == null) {
            view.showMessage(context.getString(R.string.re_login));
            return;
        }
        // Missing phone or address fall back to empty strings rather than blocking the order.
        String phone = preferences.getString("phone", "");
        String address = preferences.getString("address", "");
        view.showLoading();
        // The current time in milliseconds is sent as the order time. couponId must be a decimal
        // number string because it goes through Long.parseLong. Latitude and longitude are stored
        // as floats, so they carry float precision.
        Api.getInstance().createDaijia(passengerId, member.memberName, phone, preferences.getLong("companyID", 0), "APP预约",
                address, preferences.getFloat("lat", 0), preferences.getFloat("lng", 0), "", 0, 0,
                System.currentTimeMillis(), 0, Long.parseLong(couponId), address, "", phone, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        // The response body is not read; any success goes straight to message 1.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = message;
                        msg.sendToTarget();
                    }

                    @Override
                    public void connErr() {
                        Message msg = handler.obtainMessage();
                        msg.what = 5;
                        msg.obj = context.getString(R.string.conn_error);
                        msg.sendToTarget();
                    }
                });
    }

    /**
     * Bound to the constructing thread's looper, so order results update the view on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 下单成功，去订单列表
                    view.hideLoading();
                    view.showMessage(context.getString(R.string.ordered_successed));
                    // The serviceType extra carries the daijia string resource so the order list
                    // opens on that service.
                    Intent intent = new Intent(context, MyOrderActivity.class);
                    intent.putExtra("serviceType", context.getString(R.string.daijia));
                    context.startActivity(intent);
                    // This screen finishes after starting the order list, so Back does not return
                    // to it.
                    view.finishActivity();
                    break;
                case 5:
                    view.hideLoading();
                    view.showMessage(String.valueOf(msg.obj));
                    break;
            }
            return false;
        }
    });
}
