package com.taltanix.daijia.consumer.fyjiaogecheclient.view;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.InjectView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface,
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    @InjectView(R.id.map_webView)
    WebView map_webView;

    @InjectView(R.id.city)
    View city_layout;
    @InjectView(R.id.zuche_city)
    TextView zuche_city;

    private MapPresenter mapPresenter;
    @InjectView(R.id.tv_out_set_place)
    TextView tv_out_set_place;
    @InjectView(R.id.map_center_point)
    ImageView map_center_point;

    private String lastAddress;

    private boolean isRefreshOnClick;
    private boolean isFromSplash;
    private double startLat;
    private double startLng;
    // 地图的监听事件用，判断是否改变地址
    private boolean isServiceOnclick;

    private List<Driver> showDrivers;

    LayoutInflater inflater;

    private BaiduMap mBaiduMap;
    double zoomDistance;
    int zoomLevel;
    private String currentServiceType;
    private String currentDetailType;

    String STR_JIEJI;
    String STR_JIEZHAN;
    String str_daiJia;
    private long carTypeId;
    private String startAddress;

    private int payType;
    private long passengerId;

    private int couponType;
    private double couponDiscount;
    private double couponMoney;

    private double budgetPay;
    private AlertDialog payDialog;

    ImageView pay_type_wechat;
    ImageView pay_type_alipay;
    ImageView pay_type_balance;
    ImageView pay_type_sign;
    private Animation push_up_out;

    private ImageLoader imageLoader;


    class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            payType = type;
            if (payType == 0) {
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            } else if (payType == 1) {
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);

            } else if (payType == 2) {
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);

            } else if (payType == 3) {
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);

            }

        }
    }


    @Override
    public void showPayDialog(double money, boolean aliPay, boolean weixinPay, boolean overdraw) {
        LayoutInflater inflater = LayoutInflater.from(this);
        payDialog = new AlertDialog.Builder(this).create();
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);


        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);

        long innerCouponMoney = Utils.toLong(couponMoney);


        double priceTemp;
        if (innerCouponMoney > money) {
            innerCouponMoney = Utils.toLong(money);

        }
        DecimalFormat df = new DecimalFormat("0.0");
        if (couponType == 0 && couponDiscount != 0) {
            priceTemp = money - Utils.toLong(Double.parseDouble(df.format(money - couponDiscount * money * 0.1)));

        } else {
            priceTemp = money - innerCouponMoney;
        }

        if (priceTemp < 0) {
            priceTemp = 0;
        }

        pay_money.setText(df.format(priceTemp));


        // 已使用优惠券
        if ((innerCouponMoney == 0 && couponType == 1) || (couponDiscount == 0 && couponType == 0)) {
            coupon_money.setVisibility(View.GONE);
        } else if (couponType == 1) {
            coupon_money.setText(Html.fromHtml("（" + getResources().getString(R.string.used_price) + "<font color='red'>" + innerCouponMoney + "</font>元）"));
        } else {
            coupon_money.setText(Html.fromHtml("（" + getResources().getString(R.string.used_price2) + "<font color='red'>" + couponDiscount + "</font>折）"));
        }


        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);
        }
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));

        resetPayType();
        payType = 4;

        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (payType == 4) {
                    ToastUtil.showMessage(MapActivity.this, getResources().getString(R.string.pay_way));
                } else if (payType == 0) {
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();
                    if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.wxPrepay("http://pay.example/api/zhuanche/wxprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                        editor.putString("rePayUrl", "http://pay.example/api/zhuanche/wxprepay?");

                    } else if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.wxPrepay("http://pay.example/api/daijia/wxprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                        editor.putString("rePayUrl", "http://pay.example/api/daijia/wxprepay?");
                    }
                    editor.putLong("rePayOrderId", mapPresenter.orderId);
                    editor.putFloat("rePayBudgetPay", (float) mapPresenter.budgetPay);
                    editor.apply();


                } else if (payType == 1) {

                    if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.aliPrepay("http://pay.example/api/zhuanche/aliprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                    } else if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.aliPrepay("http://pay.example/api/daijia/aliprepay?", mapPresenter.orderId, mapPresenter.budgetPay);
                    }

                } else if (payType == 2) {

                    if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.balanceOrSignPrepay("http://pay.example/api/daijia/balanceSignPay?", mapPresenter.orderId, passengerId, "balance");

                    } else if (mapPresenter.getPricePayType == 1) {
                        mapPresenter.balanceOrSignPrepay("http://pay.example/api/zhuanche/balanceSignPay?", mapPresenter.orderId, passengerId, "balance");
                    }

                } else if (payType == 3) {
                    if (mapPresenter.getPricePayType == 0) {
                        mapPresenter.balanceOrSignPrepay("http://pay.example/api/daijia/balanceSignPay?", mapPresenter.orderId, passengerId, "sign");

                    } else if (mapPresenter.getPricePayType == 1) {

                        mapPresenter.balanceOrSignPrepay("http://pay.example/api/zhuanche/balanceSignPay?", mapPresenter.orderId, passengerId, "sign");

                    }
                }
            }
        });
    }


    @Override
    public String getServiceType() {

        return currentServiceType;
    }


    /**
     * 获取车辆类型
     */
    @Override
    public long getCarTypeId() {

        return carTypeId;
    }


    public void resetPayType() {

        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        int dis = 0;
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        int time = 0;
        if (routeLines != null && routeLines.size() != 0) {
            dis = routeLines.get(0).getDistance();  // m为单位
            time = routeLines.get(0).getDuration();
        }
        DecimalFormat df = new DecimalFormat("0.0");
        double disKm = Double.parseDouble(df.format(dis / 1000.0));
        int timeMin = time / 60;
        getPrice(disKm, timeMin);
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * 点击司机标记时触发此方法
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {

        // 点击其他标记之前，先将其他信息窗口隐藏
        mBaiduMap.hideInfoWindow();
        if (getServiceType().equals(str_daiJia)) {
            // 如果是代驾的话
            showDrivers = mapPresenter.drivers;
            int zIndex = marker.getZIndex() - 1;
            if (zIndex < showDrivers.size()) {
                final Driver onClickDriver = showDrivers.get(zIndex);
                final View infoView = inflater.inflate(R.layout.driver_infowindow, null);
                final ImageView driverPhoto = (ImageView) infoView.findViewById(R.id.driver_photo);
                TextView driverName = (TextView) infoView.findViewById(R.id.driver_name);
                TextView driverDetail = (TextView) infoView.findViewById(R.id.driver_detail);
                ImageView star01 = (ImageView) infoView.findViewById(R.id.driver_star_1);
                ImageView star02 = (ImageView) infoView.findViewById(R.id.driver_star_2);
                ImageView star03 = (ImageView) infoView.findViewById(R.id.driver_star_3);
                ImageView star04 = (ImageView) infoView.findViewById(R.id.driver_star_4);
                ImageView star05 = (ImageView) infoView.findViewById(R.id.driver_star_5);

                driverName.setText(onClickDriver.driverName);

                driverDetail.setText(str_daiJia + onClickDriver.driverTimes
                        + "次  " + getResources().getString(R.string.driving_years2)
                        + onClickDriver.driverJialing
                        + "年");
                ImageView[] starts = {star01, star02, star03, star04, star05};
                double starLevel = onClickDriver.driverStar;
                if (starLevel == 0) {
                    star01.setImageResource(R.mipmap.map_info_bright_star);
                    star02.setImageResource(R.mipmap.map_info_bright_star);
                    star03.setImageResource(R.mipmap.map_info_bright_star);
                    star04.setImageResource(R.mipmap.map_info_bright_star);
                    star05.setImageResource(R.mipmap.map_info_bright_star);
                }
                int star = (int) starLevel;
                for (int i = 0; i < star; i++) {
                    starts[i].setImageResource(R.mipmap.map_info_bright_star);
                }
                if (starLevel - star >= 0.5) {
                    starts[star].setImageResource(R.mipmap.map_info_ban_star);
                }

                imageLoader.get(onClickDriver.driverHead, new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean b) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                            driverPhoto.setImageBitmap(bitmap);
                        } else {
                            driverPhoto.setImageResource(R.mipmap.use_male3);
                        }
                        InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                                new LatLng(onClickDriver.driverLat, onClickDriver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                            }
                        });
                        mBaiduMap.showInfoWindow(busyInfoWindow);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        driverPhoto.setImageResource(R.mipmap.use_male3);
                        InfoWindow busyInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView),
                                new LatLng(onClickDriver.driverLat, onClickDriver.driverLng), -getBitmapHeight(), new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {
                                mBaiduMap.hideInfoWindow();
                            }
                        });
                        mBaiduMap.showInfoWindow(busyInfoWindow);
                    }
                });
            }
        }
        return true;
    }

    /**
     * 设置百度地图监听器
     */
    private void setMapLinsenter() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

                // 接机、接站时不改变地址显示
                if (currentDetailType != null && (currentDetailType.equals(STR_JIEJI) || currentDetailType.equals(STR_JIEZHAN))) {
                    return;
                }

                lastAddress = tv_out_set_place.getText().toString();
                // 当手动滑动地图的时候地址变为正在获取位置
                if (!isFromSplash && !mapPresenter.isDriverAddtoMap && !isServiceOnclick) {
                    tv_out_set_place.setText(getResources().getString(R.string.get_position));
                }
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                LogUtil.e("datadata", "startLat--->" + startLat + "--startLng--->" + startLng);
                LogUtil.e("datadata", "target.lat-->" + status.target.latitude + "----target.lng--->" + status.target.longitude);
                // 保留4位小数
                DecimalFormat df = new DecimalFormat("0.0000");

                if (!isRefreshOnClick) {

                    // 地图中心仍在起点时恢复起点地址，否则更新目标位置
                    if ((Double.parseDouble(df.format(startLat)) == Double.parseDouble(df.format(status.target.latitude)))
                            && (Double.parseDouble(df.format(startLng)) == Double.parseDouble(df.format(status.target.longitude)))) {
                        if (currentDetailType != null && (currentDetailType.equals(STR_JIEJI) || currentDetailType.equals(STR_JIEZHAN))) {
                            return;
                        }
                        tv_out_set_place.setText(startAddress);
                        return;
                    }
                    updateTarger(status);

                } else {
                    isRefreshOnClick = false;
                }
                // 地图静止后，那个水滴从大到小
                slideview(0, 0, 0, -10, map_center_point);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {

                zoomLevel = (int) mBaiduMap.getMapStatus().zoom;
                switch (zoomLevel) {
                    case 3:
                        zoomDistance = 2000;
                        break;
                    case 4:
                        zoomDistance = 1000;
                        break;
                    case 5:
                        zoomDistance = 500;
                        break;
                    case 6:
                        zoomDistance = 200;
                        break;
                    case 7:
                        zoomDistance = 100;
                        break;
                    case 8:
                        zoomDistance = 50;
                        break;
                    case 9:
                        zoomDistance = 25;
                        break;
                    case 10:
                        zoomDistance = 20;
                        break;
                    case 11:
                        zoomDistance = 10;
                        break;
                    case 12:
                        zoomDistance = 5;
                        break;
                    case 13:
                        zoomDistance = 2;
                        break;
                    case 14:
                        zoomDistance = 1;
                        break;
                    case 15:
                        zoomDistance = 0.5;
                        break;
                    case 16:
                        zoomDistance = 0.2;
                        break;
                    case 17:
                        zoomDistance = 0.1;
                        break;
                    case 18:
                        zoomDistance = 0.05;
                        break;
                    case 19:
                        zoomDistance = 0.02;
                        break;
                    default:
                        break;
                }
                Log.d("zoomDistance", zoomDistance + "");
                DecimalFormat df = new DecimalFormat("0.0000");
                if (Double.parseDouble(df.format(startLat)) != Double.parseDouble(df.format(status.target.latitude))
                        || Double.parseDouble(df.format(startLng)) != Double.parseDouble(df.format(status.target.longitude))) {
                    LogUtil.e("MapStatusChange", "MapStatusChangeHideInfoWindow");
                }

            }
        });


        // 添加地图点击监听器
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                return false;
            }

            @Override
            public void onMapClick(LatLng arg0) {
                // 点击地图其他位置时，弹出消失
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    public int getViewWidth(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        int width = v.getMeasuredWidth();
        return width;
    }


    /**
     * 返回键监听器：网页可后退时后退，城市列表显示时将其隐藏，否则按两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (map_webView.getVisibility() == View.VISIBLE && map_webView.canGoBack()) {
                map_webView.goBack();

            } else if (currentServiceType != null && currentServiceType.equals(getString(R.string.zuce)) && city_layout.getVisibility() == View.VISIBLE) {
                city_layout.startAnimation(push_up_out);
                city_layout.setVisibility(View.GONE);
                setCompoundDrawable(zuche_city, R.mipmap.zuche_xia);

            } else {
                exitBy2Click();
            }
        }
        return false;
    }


    private static Boolean isExit = false;

    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, getResources().getString(R.string.exit), Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒后重置退出标志

        } else {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
        }
    }


}
