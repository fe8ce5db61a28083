package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import java.text.DecimalFormat;

public class MapActivity extends BaseActivity implements View.OnClickListener ,MapViewInterface,BaiduMap.OnMarkerClickListener,OnGetRoutePlanResultListener {
    @InjectView(R.id.map_center_point)
    ImageView map_center_point;
    @InjectView(R.id.loading_cash)
    ImageView loading_cash;
    @InjectView(R.id.loading_cash_container)
    RelativeLayout loading_cash_container;
    @InjectView(R.id.total_money)
    TextView total_money;
    @InjectView(R.id.bottom_refresh)
    ImageView bottom_refresh;
    @InjectView(R.id.ensure)
    Button ensure;
    @InjectView(R.id.get_price_again)
    TextView get_price_again;
    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.driver_map_view)
    MapView driver_map_view;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.tv_out_set_place)
    TextView tv_out_set_place;
    String STR_JIEZHAN;
    String STR_JIEJI;
    String str_daiJia;
    String str_huoYun;
    String str_paoTui;
    String str_zhuanCe;
    private String startAddress;
    private String endAddress;
    private String startDetailAddress;//只保存上车位置的详细信息
    private String endDetailAddress;
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    public static int OUTSET_REQUESTCODE = 16;// 上车位置
    public static int TOPLACE_REQUESTCODE = 17;// 去向位置
    public static int CALL_REQUESTCODE = 18;// 下单电话
    public static int NEAR_DERVER_REQUESTCODE = 19;// 附近车主位置返回
    public static int TOLOGIN = 20;//跳转登陆页面
    public static int TO_COUPON = 21;//跳转优惠券页面
    public static int PT_START_PLACE = 22;
    public static int PT_END_PLACE = 23;

    private AnimationDrawable animationDrawable;
    private AnimationDrawable cashAnimationDrawable;
    private BaiduMap mBaiduMap;
    private MapPresenter mapPresenter;
    
    private String currentServiceType;
    private String currentDetailType;
    private boolean isFromManually;//判断上车地点是否是当前位置(false)还是手动选择的(true)
    private InfoWindow nearDriverNumInfoWindow;
    @InjectView(R.id.time_tv)
    TextView time_tv;
    private long couponId;
    private double couponMoney;// 优惠券抵扣金额
    private double couponDiscount;// 优惠券折扣
    private int couponType;// 优惠券类型
    private boolean isFromCouponActivity;// 判断是否是从优惠券界面返回
    private int clickPosition;

    //时间选择控件
    private String dayStr = "今天";
    private String hourStr;
    private String minStr = "";
    private TextView pingpai_txt;
    private long companyId;
    private String zuBrandNameTemp;
    private int zuBrandIdTemp;

    private void showTimeDialog() {
        final TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
        timeBuilder.setTitle(getResources().getString(R.string.choice_time));
        timeBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        timeBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();
                time_tv.setText(showTime(dayStr, hourStr, minStr));
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        driver_map_view.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == NEAR_DERVER_REQUESTCODE) {
            // 附近车主返回 当前所定位并返回的位置！！！
            double lat = data.getDoubleExtra("lat", -1);
            double lng = data.getDoubleExtra("lng", -1);
            String detail = data.getStringExtra("detail");
            String business = data.getStringExtra("business");
            SharedPreferences.Editor editor = getPreferencesEditor();
            if (editor != null) {
                editor.putString("detail", detail);
                editor.putString("business", business);
                editor.putFloat("lat", (float) lat);
                editor.putFloat("lng", (float) lng);
                ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            }
            LatLng latLng = new LatLng(lat, lng);
            if (mBaiduMap != null && driver_map_view != null) {
                SharedPreferences preferences = getMyPreferences();
                // 获得我的方向
                float direction = preferences.getFloat("direction", 0.0f);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(u);
                MyLocationData locData = new MyLocationData.Builder()
                        .direction(direction)
                        .latitude(lat)
                        .longitude(lng).build();
                mBaiduMap.setMyLocationData(locData);
            }
            Message message = handler.obtainMessage();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("detail", detail);
            bundle.putString("business", business);
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            message.setData(bundle);
            message.sendToTarget();
        } else if (requestCode == OUTSET_REQUESTCODE) {
            // 上车地点返回
            isFromManually = true;
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String detail = data.getStringExtra("detail");
            String business = data.getStringExtra("business");
            Message message = handler.obtainMessage();
            message.what = 6;
            Bundle bundle = new Bundle();
            bundle.putString("business", business);
            bundle.putString("detail", detail);
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            message.setData(bundle);
            message.sendToTarget();
        } else if (requestCode == CALL_REQUESTCODE) {
            // 下单电话返回
            String phone = data.getStringExtra("orderPhone");
            Message message = handler.obtainMessage();
            message.what = 7;
            message.obj = phone;
            message.sendToTarget();
            phone = phone.replaceAll("-", "").replaceAll(" ", "");
            SharedPreferences.Editor editor = getPreferencesEditor();
            editor.putString("orderPhone", phone);
            editor.commit();
        } else if (requestCode == TOPLACE_REQUESTCODE) {
            // 去向位置返回
            isFromManually = true;
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("lng", 0);
            String detail = data.getStringExtra("detail");
            String business = data.getStringExtra("business");
            Message message = handler.obtainMessage();
            message.what = 4;
            Bundle bundle = new Bundle();
            bundle.putString("business", business);
            bundle.putString("detail", detail);
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            message.setData(bundle);
            message.sendToTarget();
        } else if (requestCode == TOLOGIN) {
            String phone = data.getStringExtra("phone");
            Message message = handler.obtainMessage();
            message.what = 7;
            message.obj = phone;
            message.sendToTarget();
        } else if (requestCode == TO_COUPON) {// 优惠券数据处理
            isFromCouponActivity = true;
            couponId = data.getLongExtra("couponId", 0);
            couponMoney = data.getDoubleExtra("couponMoney", 0);
            couponDiscount = data.getDoubleExtra("couponDiscount", 0);
            couponType = data.getIntExtra("couponType", 0);
            clickPosition = data.getIntExtra("clickPosition", 0);
            handler.sendEmptyMessage(8);
        } else if (requestCode == PT_END_PLACE) {
            //跑腿地址返回
            isFromManually = true;
            endLat = data.getDoubleExtra("lat", 0);
            endLng = data.getDoubleExtra("lng", 0);
            endAddress = data.getStringExtra("business");
            endDetailAddress = data.getStringExtra("detail");
        } else if (requestCode == PT_START_PLACE) {
            isFromManually = true;
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            startAddress = data.getStringExtra("business");
            startDetailAddress = data.getStringExtra("detail");

            mapPresenter.queryPaotuiDriver(companyId, startLat, startLng);
        } else if (requestCode == 32) {// 联系人
            Uri uri = data.getData();
            if (uri != null) {
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                    if (phone != null) {
                        while (phone.moveToNext()) {
                            String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            Log.e("TAG", usernumber + " (" + username + ")");
                            et_phone.setText(usernumber);
                        }
                        phone.close();
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.contact_fail));
                    }
                    cursor.close();
                } else {
                    ToastUtil.showMessage(this, getString(R.string.contact_fail));
                }
            } else {
                ToastUtil.showMessage(this, getString(R.string.contact_fail));
            }
        } else if (requestCode == 51) {
            // 选择品牌
            zuBrandNameTemp = data.getStringExtra("brandName");
            zuBrandIdTemp = data.getIntExtra("brandId", -1);
            if (pingpai_txt != null) {
                pingpai_txt.setText(zuBrandNameTemp);
            }
        }
    }

    private void saveEndSite(double endLat, double endLng, String endAddress, String endDetailAddress) {
        SharedPreferences.Editor editor = getPreferencesEditor();
        editor.putFloat("mEndLat", (float) endLat);
        editor.putFloat("mEndLng", (float) endLng);
        editor.putString("mEndAddress", endAddress);
        editor.putString("mEndDetailAddress", endDetailAddress);
        editor.commit();
    }

    private void saveStartSite(double startLat, double startLng, String startAddress, String startDetailAddress) {
        SharedPreferences.Editor editor = getPreferencesEditor();
        editor.putFloat("mStartLat", (float) startLat);
        editor.putFloat("mStartLng", (float) startLng);
        editor.putString("mStartAddress", startAddress);
        editor.putString("mStartDetailAddress", startDetailAddress);
        editor.commit();
    }

    @Override
    public void showLoadingDriver() {
        bottom_refresh.setImageResource(R.drawable.spinner);
        bottom_refresh.setBackgroundResource(R.color.progress_no_corner);
        animationDrawable = (AnimationDrawable) bottom_refresh.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void hideLoadingDriver() {
        LogUtil.e("datadata", "oopljjkklllll");
        if (animationDrawable != null) {
            LogUtil.e("datadata", "adsad");
            animationDrawable.stop();
        }
        bottom_refresh.setImageResource(R.mipmap.refresh);
    }

    @Override
    public void showNoDriver(double lat, double lng) {
        startLng = lng;
        startLat = lat;
        View v = LayoutInflater.from(this).inflate(R.layout.map_pop_no_driver, null);
        TextView noDriver = (TextView) v.findViewById(R.id.no_driver);
        if (currentServiceType.equals(str_daiJia)) {// 服务类型为代驾
            noDriver.setText(getResources().getString(R.string.call_service));
        } else if (currentServiceType.equals(str_zhuanCe)) {// 服务类型为专车
            noDriver.setText(getResources().getString(R.string.call_service));
        } else if (currentServiceType.equals(str_paoTui)) {// 服务类型为跑腿
            noDriver.setText(getResources().getString(R.string.call_service3));
        } else if (currentServiceType.equals(str_huoYun)) {// 服务类型为货运
            noDriver.setText(getResources().getString(R.string.call_service));
        }
        nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -map_center_point.getHeight() - 10, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Utils.call(MapActivity.this, SplashPresenter.loadCallNumber(MapActivity.this));
            }
        });
        mBaiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(this, message);
    }

    @Override
    public void xListStopRefresh() {
        DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    @Override
    public void hideSelectDriverContainer() {
       
    }

    @Override
    public void showSelectDriverContainer() {
        
    }

    @Override
    public void showConfirmOrderContainer() {
       
    }

    @Override
    public void showCurrentPlace(String business, String detail) {
        if (!TextUtils.isEmpty(business)) {
            startAddress = business;
        } else {
            startAddress = detail;
        }
        startDetailAddress = detail;
        if (currentDetailType == null || (!currentDetailType.equals(STR_JIEJI) && !currentDetailType.equals(STR_JIEZHAN))) {
            if (StringUtils.isNotBlank(business)) {
                tv_out_set_place.setText(business);
            } else {
                startAddress = detail;
                tv_out_set_place.setText(detail);
            }
        }
    }

    @Override
    public void showShouldCash(double cash) {
        // 保留一位小数
        DecimalFormat df = new DecimalFormat("0.0");
        double showCash = 0;
        long jianmianMoney;
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        if (couponId != 0) {
            if (cash != -1) {
                if (couponType == 0) {
                    if (couponDiscount != 0) {
                        showCash = Double.parseDouble(df.format(couponDiscount * cash * 0.1));
                        jianmianMoney = Utils.toLong(cash - showCash);
                        tv_coupon.setText(getResources().getString(R.string.use) + couponDiscount + getResources().getString(R.string.price));
                        showCash = cash - jianmianMoney;
                    }
                } else {
                    showCash = Double.parseDouble(df.format(cash - couponMoney));
                    Utils.toLong(couponMoney);
                    if (showCash <= 0) {
                        showCash = 0;
                        Utils.toLong(cash);
                    }
                    tv_coupon.setText(getResources().getString(R.string.use) + couponMoney + getResources().getString(R.string.price2));
                }
                total_money.setText(String.valueOf(df.format(showCash)));
            }
        } else {
            total_money.setText(String.valueOf(df.format(cash)));
            if (getMyPreferences().getBoolean("login", false)) {
                tv_coupon.setText(getResources().getString(R.string.no_coupons));
            }
        }
        if (cash == -1) {
            loading_cash_container.setVisibility(View.VISIBLE);
            loading_cash.setVisibility(View.GONE);
            get_price_again.setVisibility(View.VISIBLE);
        } else {
            loading_cash_container.setVisibility(View.GONE);// 不可见
        }
    }

    @Override
    public void loadingCash() {
        get_price_again.setVisibility(View.GONE);
        loading_cash_container.setVisibility(View.VISIBLE);// 可见
        loading_cash.setVisibility(View.VISIBLE);
        loading_cash.setImageResource(R.drawable.b_spinner);
        loading_cash.setBackgroundResource(R.drawable.corners_no_bg);
        cashAnimationDrawable = (AnimationDrawable) loading_cash.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void refreshLocOver(double startLat, double startLng) {
        this.startLat = startLat;
        this.startLng = startLng;
        estimateThePrice();
    }
}
