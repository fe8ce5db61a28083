/*
 * Drives the main map screen. It locates the user and reverse-geocodes the fix into an address
 * that is saved and shown. It then loads nearby drivers for the selected service and draws them as
 * markers. It also fetches fare estimates, activities, notices, intercity lines and rental cars,
 * creates orders and starts Alipay, WeChat or balance payments. Most network callbacks store their
 * results in fields and post a numbered message to the one Handler built in the constructor, whose
 * switch updates MapViewInterface or opens MyOrderActivity. The usual chain is locateMeAndQuery,
 * then onGetReverseGeoCodeResult, then one driver query, then message 0.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLines;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZxPrice;
import com.taltanix.daijia.consumer.fyjiaogecheclient.marker.DriverOverlay;
import com.taltanix.daijia.consumer.fyjiaogecheclient.params.EventResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Result;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MapActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MyOrderActivity;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.EmployBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the reverse-geocode listener for its own GeoCoder. Forward geocode results arrive
 * in onGetGeoCodeResult, which does nothing.
 */
public class MapPresenter extends BasePresenter implements OnGetGeoCoderResultListener {
    static final int RQF_LOGIN = 2;
    /**
     * Page size passed with every rental car list request made by getZuCheTypes.
     */
    public static final int limit = 10;
    private MapViewInterface mapViewInterface;
    private BaiduMap mBaidu;
    /**
     * Reverse-geocodes each usable location fix. Its results come back to
     * onGetReverseGeoCodeResult because the constructor registers this presenter as the listener.
     * It is replaced by a fresh instance if reverseGeoCode throws IllegalStateException.
     */
    public GeoCoder geoCoder;//编码获取所在地址的Point
    /**
     * Latest driver query result. Each query's success callback clears it and refills it. Message
     * 0 then reverses it in place, so after drawing it holds the server order backwards.
     */
    public List<Driver> drivers;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Set to true when a reverse-geocode result triggers a driver query, and reset to false once
     * message 0 has finished drawing markers.
     */
    public boolean isDriverAddtoMap;
    private LocationClient locationClient;//定位用
    /**
     * Customer position used by message 0 to build the map bounds and passed to the view's
     * driver-count and no-driver callbacks. Every driver query sets it just before posting message
     * 0.
     */
    double customerLng;
    double customerLat;
    private Resources resources;
    /**
     * Created in the constructor with no explicit Looper, so it is bound to the looper of the
     * thread that builds the presenter. Every numbered message in this class is handled by that
     * constructor callback.
     */
    private Handler handler;
    public List<ActiveNoticeInfo> activeNoticeInfos;//消息页面
    public boolean isLogin;
    /**
     * Order id and budget are filled by message 1 from the order-creation response. Each reads 0
     * when the bundle lacks it.
     */
    public long orderId;
    public double budgetPay;
    MapActivity mapActivity;

    /**
     * Fare fields are filled by getPrice or getDaijiaPrice. money is set to -1 when the request
     * fails or the response does not parse, and message 8 passes -1 to the view.
     */
    public double money;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public double mileage;
    public long travelTime;
    /**
     * Localized service names loaded in the constructor. mapViewInterface.getServiceType() is
     * compared against them with equals to choose the driver query, the marker icon and the count
     * labels.
     */
    String str_zhuanCe;
    String str_huoYun;
    String str_daiJia;
    String str_zuCe;
    String str_paoTui;// 跑腿
    public String pay_detail;
    String str_now;

    /**
     * Activities left after filtering in queryActivityByService, handed to the view by message 14.
     */
    private List<Event> mEvents;
    public List<EmployBean> zcDrivers;//专车司机列表

    /**
     * Intercity lines set by getLines. Message 17 queries a price for each line, and message 18
     * clears the list.
     */
    private List<CityLine> mLines;
    /**
     * Records which price method ran last: getDaijiaPrice sets 0 and getPrice sets 1.
     */
    public int getPricePayType;//0: 代驾 1：其他业务
    /**
     * Counts line prices received since message 17 started. When it equals mLines.size(), the
     * priced lines go to the view.
     */
    private int succeedTimes = 0;

    /**
     * One list reused across rental queries. It is cleared and refilled on each successful page,
     * and passed to the view by messages 20 and 21.
     */
    private List<ZuCheBean> zuCheBeanList = new ArrayList<>();

    /**
     * Wires the presenter to its view, map and activity. It shows the saved place, builds the
     * image loader and geocoder, warns when GPS is off, and defines the Handler that turns every
     * posted message code into view updates.
     */
    public MapPresenter(final Context context, final MapViewInterface mapViewInterface, BaiduMap mBaidu, MapActivity activiy) {
        this.context = context;
        this.mapViewInterface = mapViewInterface;
        this.mBaidu = mBaidu;
        this.mapActivity = activiy;
        SharedPreferences preferences = getMyPreferences(context);
        // Login state and the last saved business and street come from preferences, so the view
        // shows a place before any location fix arrives.
        isLogin = preferences.getBoolean("login", false);
        String business = preferences.getString("business", "");
        String detail = preferences.getString("detail", "");
        mapViewInterface.showCurrentPlace(business, detail);
        drivers = new ArrayList<>();
        activeNoticeInfos = new ArrayList<>();
        // Volley queue plus BitmapCache back the ImageLoader used for remote images.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
        isDriverAddtoMap = false;
        // On a new instance geoCoder is still null here, so this always creates it and registers
        // the presenter as the result listener.
        if (geoCoder == null) {
            geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(this);
        }
        resources = context.getResources();
        str_zhuanCe = resources.getString(R.string.zhuance);// 专车
        str_huoYun = resources.getString(R.string.huoyun);// 货运
        str_daiJia = resources.getString(R.string.daijia);// 代驾
        str_zuCe = resources.getString(R.string.zuce);// 租车
        str_paoTui = resources.getString(R.string.paoTui);//跑腿
        str_now = resources.getString(R.string.now);
        // When GPS is off, a dialog asks the user to enable it. The dialog only appears once, at
        // construction.
        if (!Utils.isGPSEnable(context)) {// 定位未开启时提示用户去打开
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(resources.getString(R.string.tips1));
            builder.setMessage(resources.getString(R.string.tips2));
            // The button checks GPS again. If it is still off, the button opens the system
            // location settings. On devices whose manufacturer is ZTE, or when starting settings
            // throws, it shows the open_gps toast instead. If GPS is now on, it dismisses the
            // dialog.
            builder.setNegativeButton(resources.getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!Utils.isGPSEnable(context)) {
                        try {
                            if ("ZTE".equalsIgnoreCase(Build.MANUFACTURER)) {
                                ToastUtil.showMessage(context, resources.getString(R.string.open_gps));
                            } else {
                                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));//直接打开GPS设置界面
                            }
                        } catch (Exception e) {
                            ToastUtil.showMessage(context, resources.getString(R.string.open_gps));
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
        // Message codes: 0 draws drivers, 1 handles a created order, 2 handles an Alipay result, 4
        // starts Alipay, 5 and 22 report order or payment failures, 6 and 8 report prices, 7 and 9
        // report driver or location failures, 10 and 11 close payment UI, 14 to 16 show activities
        // and notices, 17 to 19 price lines, and 20 and 21 report rental lists.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://添加司机标点
                        mapViewInterface.hideLoadingDriver();//司机加载进度条
                        mapViewInterface.xListStopRefresh();
                        // Removes every overlay and then draws fresh markers. The map is fitted to
                        // the bounds DriverOverlay.getBounds computes from the drivers and the
                        // customer point.
                        mBaidu.clear();//清除地图上已有的标点
                        // Drawing iterates this copy, while drivers itself is also reversed below,
                        // so both lists end in the same reversed order.
                        List<Driver> tempDrivers = new ArrayList<Driver>();
                        tempDrivers.addAll(drivers);

                        LatLng myLoation = new LatLng(customerLat, customerLng);
                        LatLngBounds bounds = DriverOverlay.getBounds(tempDrivers, myLoation);//附近的司机信息
                        mBaidu.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
                        if (tempDrivers.size() != 0) {
                            // 让最近的司机最后加进来显示在最上面
                            Collections.reverse(tempDrivers);
                            Collections.reverse(drivers);
                            int zIndex = 0;
                            for (Driver driver : tempDrivers) {
                                zIndex++;
                                // Only the designated driving, private car, freight and errand
                                // services have an icon. For any other service type the descriptor
                                // stays null and no marker is added.
                                BitmapDescriptor bitDescriptor = null;
                                if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                                    bitDescriptor = BitmapDescriptorFactory
                                            .fromView(LayoutInflater.from(context).inflate(R.layout.icon_dj, null));
                                } else if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                                    bitDescriptor = BitmapDescriptorFactory
                                            .fromView(LayoutInflater.from(context).inflate(R.layout.icon_zhuanche, null));
                                } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                                    bitDescriptor = BitmapDescriptorFactory
                                            .fromView(LayoutInflater.from(context).inflate(R.layout.icon_freight, null));
                                }else if (mapViewInterface.getServiceType().equals(str_paoTui)){ //跑腿业务
                                    bitDescriptor = BitmapDescriptorFactory
                                            .fromView(LayoutInflater.from(context).inflate(R.layout.icon_pt,null));
                                }
                                if (null != bitDescriptor) {
                                    MarkerOptions opStart = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng)).icon(bitDescriptor).zIndex(zIndex);
                                    mBaidu.addOverlay(opStart);
                                }
                            }
                            // The count is passed as a string with a unit label. The action label
                            // defaults to get_car, and freight swaps it for get_goods. Errand
                            // shows its start address instead of a count.
                            String titleText = resources.getString(R.string.get_car);// 接车
                            if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                                String titleString = resources.getString(R.string.drivers);
                                mapViewInterface.showDriverNumber(tempDrivers.size() + "", titleString, titleText, customerLat, customerLng);
                            } else if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                                String titleString = resources.getString(R.string.liang_che);// 辆车
                                mapViewInterface.showDriverNumber(tempDrivers.size() + "", titleString, titleText, customerLat, customerLng);
                            } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                                String titleString = resources.getString(R.string.liang_che);// 辆车
                                titleText = resources.getString(R.string.get_goods);// 装货
                                mapViewInterface.showDriverNumber(tempDrivers.size() + "", titleString, titleText, customerLat, customerLng);
                            } else if (mapViewInterface.getServiceType().equals(str_paoTui)){//如果是跑腿
                                mapViewInterface.ptShowStartAddr(customerLat,customerLng);
                            }
                        } else {
                            // With no drivers, errand still shows its start address, while every
                            // other service shows the no-driver state at the customer point.
                            if (mapViewInterface.getServiceType().equals(str_paoTui)){//如果是跑腿
                                mapViewInterface.ptShowStartAddr(customerLat,customerLng);
                            } else {
                                mapViewInterface.showNoDriver(customerLat, customerLng);
                            }
                        }
                        // Clears the flag set in onGetReverseGeoCodeResult and tells the view the
                        // flow is complete.
                        isDriverAddtoMap = false;
                        mapViewInterface.flowCompelete(false, false);
                        break;
                    case 1:    //地图页面获取订单id
                        mapViewInterface.hideLoading(context);
                        Bundle bundle = msg.getData();
                        orderId = bundle.getLong("orderId", 0);
                        // The flags come from createZhuanche or createDaijia. A key the bundle
                        // lacks reads false, and createZhuanche never puts overdraw, so private
                        // car orders report false for it.
                        boolean prePay = bundle.getBoolean("prePay", false);
                        boolean aliPay = bundle.getBoolean("aliPay", false);
                        boolean weixinPay = bundle.getBoolean("weixinPay", false);
                        boolean overdraw = bundle.getBoolean("overdraw", false);
                        budgetPay = bundle.getDouble("budgetPay", 0);
                        // A prepay order opens the payment dialog with the budget. Otherwise the
                        // order list for the current service opens at once.
                        if (prePay) {
                            mapViewInterface.showPayDialog(budgetPay, aliPay, weixinPay, overdraw);
                        } else {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());// 根据自己业务而改变
                            context.startActivity(intent);
                        }
                        break;
                    case 2:    //支付宝支付回调
                        // Result parses the raw string returned by PayTask.pay. Only 9000 closes
                        // the dialog and opens the order list. Each other listed status shows its
                        // own string resource, and a status not listed shows nothing.
                        Result resultObj = new Result((String) msg.obj);
                        String resultStatus = resultObj.resultStatus;

                        // 判断resultStatus 为“9000”则代表支付成功
                        if (resultStatus.equals("9000")) {
                            Toast.makeText(context, resources.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                            mapViewInterface.hidePayDialog();
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());// 根据不同业务而做不同改变
                            context.startActivity(intent);
                        } else if (resultStatus.equals("4000")) {
                            Toast.makeText(context, resources.getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4001")) {
                            Toast.makeText(context, resources.getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4003")) {
                            Toast.makeText(context, resources.getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4004")) {
                            Toast.makeText(context, resources.getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4005")) {
                            Toast.makeText(context, resources.getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4006")) {
                            Toast.makeText(context, resources.getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("4010")) {
                            Toast.makeText(context, resources.getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6000")) {
                            Toast.makeText(context, resources.getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("6001")) {
                            Toast.makeText(context, resources.getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                        } else if (resultStatus.equals("7001")) {
                            Toast.makeText(context, resources.getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 4:      //支付宝支付
                        final String url = (String) msg.obj;
                        mapViewInterface.hideLoading(context);
                        // PayTask.pay returns only when the Alipay flow ends, so it runs on a new
                        // thread. Its result string comes back to this handler as message 2.
                        new Thread() {
                            public void run() {
                                PayTask payTask = new PayTask(mapActivity);
                                String str = payTask.pay(url);
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = str;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    case 5://预约失败
                        // Shared failure path for order creation and payments. The server text
                        // no_order_compete opens the order list and shows have_no_pay. Any other
                        // text, including null, is shown as is.
                        String errMsg = (String) msg.obj;
                        if (errMsg != null && errMsg.equals("no_order_compete")) {
                            Intent intent = new Intent(context, MyOrderActivity.class);
                            intent.putExtra("serviceType", mapViewInterface.getServiceType());// 根据不同业务而做不同改变
                            context.startActivity(intent);
                            mapViewInterface.hideLoading(context);
                            mapViewInterface.showMessage(context.getResources().getString(R.string.have_no_pay));
                            break;
                        }
                        mapViewInterface.hideLoading(context);
                        mapViewInterface.showMessage(errMsg);
                        break;
                    case 6:
                        // Price from getPrice or getDaijiaPrice, boxed as a Double in msg.obj.
                        double money = (Double) msg.obj;
                        mapViewInterface.showShouldCash(money);
                        break;
                    case 7:// 请求司机位置失败
                        // A failed driver query only hides the driver loading state and shows the
                        // error. The map was already cleared by the query method, so no markers
                        // remain.
                        mapViewInterface.hideLoadingDriver();
                        String errMsg2 = (String) msg.obj;
                        mapViewInterface.showMessage(errMsg2);
                        break;
                    case 8:// 计算价格失败
                        // -1 tells the view that no price could be computed.
                        mapViewInterface.showShouldCash(-1);
                        break;
                    case 9:
                        // Posted by the location listener when the fix is null or not one of the
                        // accepted location types.
                        ToastUtil.showMessage(context, resources.getString(R.string.load_position_fail));
                        break;
                    case 10:
                        // Balance or signed payment succeeded: the handler closes the dialogs and
                        // opens the order list for the current service.
                        Toast.makeText(context, resources.getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        mapViewInterface.hidePayDialog();
                        mapViewInterface.hideLoading(context);
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType", mapViewInterface.getServiceType());// 根据不同业务而做不同改变
                        context.startActivity(intent);
                        break;
                    case 11://微信支付统一下单成功
                        // Posted just before the WeChat request is sent, so the payment dialog is
                        // already closed when WeChat opens.
                        mapViewInterface.hidePayDialog();
                        mapViewInterface.hideLoading(context);
                        break;
                    case 12://微信下单失败错误
                        mapViewInterface.hideLoading(context);
                        break;
                    case 13://司机加载完成
                        mapViewInterface.hideLoadingDriver();
                        break;
                    case 14://获取活动
                        mapViewInterface.advertReady(mEvents);
                        break;

                    case 15:// 显示通知
                        mapViewInterface.showNoticeCon();
                        break;
                    case 16:// 不显示通知
                        mapViewInterface.hideNoticeCon();
                        break;
                    case 17:// 获取cityLine，遍历，获取费用
                        // Without lines, the handler goes straight to message 18, so the view
                        // still receives a result.
                        if (null == mLines || mLines.isEmpty()) {
                            handler.sendEmptyMessage(18);
                            break;
                        }
                        // Starts one price request per line, all at once. Each success copies the
                        // line's three prices and posts 19. A null parse or any failure posts 18.
                        // Example: with three lines and three successes, succeedTimes goes 1, 2,
                        // 3, and the third 19 hands the lines to the view.
                        succeedTimes = 0;
                        for (final CityLine cl : mLines) {
                            cl.queryPrice(new Api.ApiCallbackJson1() {
                                @Override
                                public void doSuccess(JsonElement data) {
                                    Gson gson = new Gson();
                                    ZxPrice zp = gson.fromJson(data, ZxPrice.class);
                                    if (zp == null) {
                                        handler.sendEmptyMessage(18);
                                        return;
                                    }
                                    cl.baocheMoney = zp.baocheMoney;
                                    cl.pincheMoney = zp.pincheMoney;
                                    cl.jihuoMoney = zp.jihuoMoney;
                                    handler.sendEmptyMessage(19);

                                }

                                @Override
                                public void doError(String s) {
                                    handler.sendEmptyMessage(18);
                                }

                                @Override
                                public void connErr() {
                                    handler.sendEmptyMessage(18);
                                }
                            });
                        }
                        break;
                    case 18: //失败，清空线路
                        // Clears the lines and still reports them, so the view gets an empty list,
                        // or null if getLines never stored one.
                        if (mLines != null) mLines.clear();
                        mapViewInterface.cjLinesOk(mLines);
                        break;
                    case 19:
                        succeedTimes++;
                        // Reports only when every line queried in this round has a price.
                        if (succeedTimes == mLines.size()) mapViewInterface.cjLinesOk(mLines);
                        break;
                    case 20: //租车页面数据成功
                        // True marks a successful page and false a failed request. On failure the
                        // list still holds the previous page.
                        mapViewInterface.zuCheOk(zuCheBeanList, true);
                        break;
                    case 21://数据请求失败
                        mapViewInterface.zuCheOk(zuCheBeanList, false);
                        break;
                    case 22:
                        String result = (String) msg.obj;
                        // Rental order outcome: success and failures both arrive here as text.
                        // no_order_compete redirects to the order list, and any other text goes to
                        // zuCheOrder.
                        if (result != null && result.equals("no_order_compete")) {
                            Intent intent1 = new Intent(context, MyOrderActivity.class);
                            intent1.putExtra("serviceType", mapViewInterface.getServiceType());// 根据不同业务而做不同改变
                            context.startActivity(intent1);
                            mapViewInterface.hideLoading(context);
                            mapViewInterface.showMessage(context.getResources().getString(R.string.have_no_pay));
                            break;
                        }
                        mapViewInterface.hideLoading(context);
                        mapViewInterface.zuCheOrder(result);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 显示司机的加载提示
     */
    public void showLoadingDriver() {
        mapViewInterface.showLoadingDriver();
    }

    /**
     * Clears the map, then asks the server for designated drivers near the given string
     * coordinates. On success the coordinates are parsed with Double.parseDouble into customerLat
     * and customerLng before message 0 is posted, so a non-numeric string throws inside the
     * callback. Server errors and connection errors both post message 7.
     */
    public void queryDaijiaDriver(String lat, String lng) {
        showLoadingDriver();
        if (null != mBaidu) mBaidu.clear();
        Api.getInstance().queryDriver(lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (drivers != null) drivers.clear();
                // Each array element is mapped to a Driver with Gson. An empty array still posts
                // message 0, which then shows the no-driver state.
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                // The list is cleared first and refilled here, so drivers from an earlier service
                // never mix with new ones.
                drivers.addAll(temp);
                customerLat = Double.parseDouble(lat);
                customerLng = Double.parseDouble(lng);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same flow as queryDaijiaDriver for errand runners, scoped to a company. The double
     * coordinates are stored directly as the customer point.
     */
    public void queryPaotuiDriver(long companyId, double lat, double lng) {
        showLoadingDriver();
        if (null != mBaidu) mBaidu.clear();
        Api.getInstance().queryErrandDriver(context, companyId, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (drivers != null) drivers.clear();
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                customerLat = lat;
                customerLng = lng;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 定位我的位置并且查询附近司机的位置
     */
    public void locateMeAndQuery(final Context context) {
        if (null == locationClient) {
            locationClient = new LocationClient(context);
            LocationClientOption locationClientOption = new LocationClientOption();
            // bd09ll coordinates match what BaiduMap and GeoCoder take, so the fix can be drawn
            // and geocoded without conversion.
            locationClientOption.setCoorType("bd09ll");// 设置定位坐标系
            locationClientOption.setOpenGps(true);// 打开GPS
            locationClientOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
            locationClientOption.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            locationClient = new LocationClient(context);
            locationClient.setLocOption(locationClientOption);
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only these location types count as a usable fix. Any other type, or a null
                    // location, posts message 9 and leaves the client running.
                    if (location != null && (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 65 || location.getLocType() == 66)) {
                        locationClient.stop();
                        double lat = location.getLatitude();
                        double lng = location.getLongitude();
                        float direction = location.getDirection();
//                        当前的方向，(0~360°, 0:正北, 90:正东, 180:正南, 270:正西)
                        Address mAddress = location.getAddress();
                        if (mAddress != null && mAddress.city != null) {
                            LogUtil.e("TAG", "我当前的城市:" + mAddress.city);
                            // A city different from the saved city, or no saved city at all, makes
                            // the view switch city. The saved city is not updated here.
                            boolean isGoNew = !mAddress.city.equals(getMyPreferences(context).getString("city", ""));
                            if (isGoNew) {
                                mapViewInterface.goNewCity();// 如果换了城市
                            }
                        }
                        //进行逆地址编码获取当前位置的具体信息
                        if (geoCoder != null) {
                            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                            reverseGeoCodeOption.location(new LatLng(lat, lng));
                            try {
                                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                            } catch (IllegalStateException e) {
                                // After IllegalStateException a new GeoCoder is created,
                                // re-registered and retried once. A second failure propagates out
                                // of the listener.
                                geoCoder = GeoCoder.newInstance();
                                geoCoder.setOnGetGeoCodeResultListener(MapPresenter.this);
                                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                            }
                        }

                        if (null != mBaidu) {
                            // Moves the blue location dot, with heading, to the fix and pans the
                            // map to it.
                            MyLocationData locData = new MyLocationData.Builder().direction(direction).latitude(lat).longitude(lng).build();
                            mBaidu.setMyLocationData(locData);
                            mBaidu.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat, lng)));
                        }
                        // Coordinates are saved as floats in the em preferences file, which keeps
                        // about seven significant digits. Example: 39.915123456 is stored as
                        // roughly 39.91512.
                        SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
                        editor.putFloat("lat", (float) location.getLatitude());
                        editor.putFloat("lng", (float) location.getLongitude());
                        editor.putFloat("accuracy", location.getRadius());
                        editor.putFloat("direction", direction);
                        editor.apply();
                        mapViewInterface.refreshLocOver(lat, lng);
                    } else {
                        handler.sendEmptyMessage(9);
                    }
                }
            });
        }
        locationClient.start();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
        List<PoiInfo> pois = result.getPoiList();
        if (addressComponent != null) {
            String addr = "";
            SharedPreferences.Editor editor = getMyPreferences(context).edit();
            String street = addressComponent.street;
            if (StringUtils.isNotBlank(street)) {
                addr = String.format("%s", street);
            }
            String streetNumber = addressComponent.streetNumber;
            if (StringUtils.isNotBlank(streetNumber)) {
                addr = String.format("%s%s", addr, streetNumber);
            }
            editor.putString("detail", addr);
            String temp = addr;
            String business = "";
            // Only the first POI is used. Without a named POI, the business preference keeps its
            // old value, but the view is shown an empty business.
            if (pois != null && pois.size() != 0 && StringUtils.isNotBlank(pois.get(0).name)) {
                business += pois.get(0).name;
                editor.putString("business", pois.get(0).name);
                addr = String.format("%s%s", addr, " " + pois.get(0).name);
            }
            mapViewInterface.showCurrentPlace(business, temp);
            editor.putString("address", addr);
            // The editor is committed through ApiAdapterFactory rather than with apply() directly.
            ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
            isDriverAddtoMap = true;
            // With no service type, the address is still saved, but no driver query starts.
            if (mapViewInterface.getServiceType() == null) return;
            if (mapViewInterface.getServiceType().equals(str_daiJia)) {
                queryDaijiaDriver(String.valueOf(result.getLocation().latitude), String.valueOf(result.getLocation().longitude));
            } else if (mapViewInterface.getServiceType().equals(str_zhuanCe)) {
                // The private car query takes longitude first, so the arguments are swapped to
                // match.
                queryZhuancheUpDrivers(result.getLocation().longitude, result.getLocation().latitude);
            } else if (mapViewInterface.getServiceType().equals(str_huoYun)) {
                queryFreightDriver(result.getLocation().latitude, result.getLocation().longitude, mapViewInterface.getFreightId());
            } else if (mapViewInterface.getServiceType().equals(str_paoTui)) { //跑腿
                // Errand drivers are scoped to the saved companyID, which is 0 when none is
                // stored.
                queryPaotuiDriver(getMyPreferences(context).getLong("companyID", 0), result.getLocation().latitude, result.getLocation().longitude);
            }
        }
    }

    /**
     * Fare estimate for services other than designated driving. Every numeric field and pay_detail
     * must be present: getDouble and getString throw JSONException when a key is missing, which
     * sets money to -1 and posts message 8. On success, money is posted as message 6.
     */
    public void getPrice(long areaId, int time, double esMileage) {
        getPricePayType = 1; //other
        Api.getInstance().getPrice(areaId, time, esMileage, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata", "getPrice--->" + data);
                try {
                    JSONObject jb = new JSONObject(data);
                    money = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    mileage = jb.getDouble("mileage");
                    // travelTime is read with getInt here and with getLong in getDaijiaPrice. Both
                    // store it in the long field.
                    travelTime = jb.getInt("travelTime");
                    pay_detail = jb.getString("pay_detail");
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = money;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    money = -1;
                    handler.sendEmptyMessage(8);
                    LogUtil.e("datadata", "getPrice exception--->" + e.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                LogUtil.e("datadata", "getPrice message--->" + message);
                money = -1;
                handler.sendEmptyMessage(8);
            }

            @Override
            public void connErr() {
                LogUtil.e("datadata", "getPrice message--->" + " connerr");
                money = -1;
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Fare estimate for designated driving, based on the passenger, the start point and the
     * estimated time and mileage. The parse and failure handling match getPrice.
     */
    public void getDaijiaPrice(long passengerId, double startLat, double startLng, int timeEs, double mileageEs) {
        getPricePayType = 0;//代驾
        Api.getInstance().getDaijiaPrice(passengerId, startLat, startLng, timeEs, mileageEs, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                LogUtil.e("datadata", "getPrice--->" + data);
                try {
                    JSONObject jb = new JSONObject(data);
                    money = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    mileage = jb.getDouble("mileage");
                    travelTime = jb.getLong("travelTime");
                    pay_detail = jb.getString("pay_detail");
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = money;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    LogUtil.e("datadata", "getdaijiaPrice exception--->" + e.toString());
                    money = -1;
                    handler.sendEmptyMessage(8);
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                LogUtil.e("datadata", "getdaijiaPrice message--->" + message);
                money = -1;
                handler.sendEmptyMessage(8);
            }

            @Override
            public void connErr() {
                LogUtil.e("datadata", "getPrice message--->" + " connerr");
                money = -1;
                handler.sendEmptyMessage(8);
            }
        });
    }

    /**
     * Loads freight drivers near the point, filtered by truck type. It follows the same clear,
     * parse, store-center and message 0 or 7 flow as the other driver queries.
     */
    public void queryFreightDriver(double lat, double lng, long truckTypeId) {
        mapViewInterface.showLoadingDriver();// 显示
        if (null != mBaidu)
            mBaidu.clear();
        Api.getInstance().findDrivers(lat, lng, truckTypeId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (drivers != null) drivers.clear();
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                MapPresenter.this.customerLat = lat;
                MapPresenter.this.customerLng = lng;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Creates a private car order with the fare parts from the last estimate and shows a loading
     * indicator. A parsed response goes to message 1. Server errors, connection errors and a
     * response that is not JSON all go to message 5.
     */
    public void createZhuanche(long passengerId, String passengerName, String passengerPhone, long companyId, String companyName, long carTypeId,
                               String channelName, String startAddress, double startLat, double startLng, final String endAddress, double endLat,
                               double endLng, long serverTime, double budgetPay, double startPrice, double mileagePrice, double runTimePrice,
                               long travelTime, double mileage, String startDetailAddress, String endDetailAddress, String showPhone, long couponId) {
        mapViewInterface.showLoading(context);
        Api.getInstance().create(passengerId, passengerName, passengerPhone, companyId, companyName, carTypeId, channelName, startAddress, startLat, startLng, endAddress,
                endLat, endLng, serverTime, budgetPay, startPrice, mileagePrice, runTimePrice, travelTime, mileage,
                startDetailAddress, endDetailAddress, showPhone, couponId, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        Bundle bundle = new Bundle();
                        JSONObject jb = null;
                        try {
                            jb = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message errMsg = new Message();
                            errMsg.what = 5;
                            errMsg.obj = context.getResources().getString(R.string.conn_error);
                            handler.sendMessage(errMsg);
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        // opt getters never throw. Missing booleans give false, a missing orderId
                        // gives 0, and a missing budgetPay gives NaN.
                        bundle.putBoolean("prePay", jb.optBoolean("prePay"));
                        //微信支付开关
                        bundle.putBoolean("weixinPay", jb.optBoolean("weixinPay"));
                        //支付宝支付开关
                        bundle.putBoolean("aliPay", jb.optBoolean("aliPay"));
                        bundle.putLong("orderId", jb.optLong("orderId"));
                        bundle.putDouble("budgetPay", jb.optDouble("budgetPay"));
                        msg.setData(bundle);
                        handler.sendMessage(msg);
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
                        msg.obj = context.getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Creates a designated driving order. Its response also carries overdraw, which message 1
     * passes to the payment dialog.
     */
    public void createDaijia(long passengerId, String passengerName, String passengerPhone, long companyId, String channelName, String startAddress,
                             double startLat, double startLng, final String endAddress, double endLat, double endLng, long serverTime, double budgetPay,
                             long couponId, String startDetailAddress, String endDetailAddress, String showPhone) {
        mapViewInterface.showLoading(context);

        Api.getInstance().createDaijia(passengerId, passengerName, passengerPhone, companyId, channelName, startAddress, startLat, startLng,
                endAddress, endLat, endLng, serverTime, budgetPay, couponId, startDetailAddress, endDetailAddress, showPhone, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        Bundle bundle = new Bundle();
                        try {
                            JSONObject jb = new JSONObject(data);
                            Message msg = new Message();
                            msg.what = 1;
                            bundle.putBoolean("prePay", jb.optBoolean("prePay"));
                            bundle.putBoolean("aliPay", jb.optBoolean("aliPay"));
                            bundle.putBoolean("weixinPay", jb.optBoolean("weixinPay"));
                            bundle.putBoolean("overdraw", jb.optBoolean("overdraw"));
                            bundle.putLong("orderId", jb.optLong("orderId"));
                            bundle.putDouble("budgetPay", jb.optDouble("budgetPay"));
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                        msg.obj = context.getResources().getString(R.string.conn_error);
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Requests a signed Alipay order string for the order and budget. On success the url field, or
     * an empty string if it is missing, goes to message 4, which starts PayTask. Both failure
     * kinds post pay_fail through message 5.
     */
    public void aliPrepay(String url, long orderId, double budget) {
        mapViewInterface.hideLoading(context);
        Api.getInstance().prepay(url, orderId, budget, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    String url = new JSONObject(data).optString("url");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = url;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 余额支付、签约支付
     */
    public void balanceOrSignPrepay(String url, long orderId, long passengerId, String payType) {
        mapViewInterface.showLoading(context);
        Api.getInstance().balanceOrSignPrepay(url, orderId, passengerId, payType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                handler.sendEmptyMessage(10);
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
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests WeChat prepay parameters for the order and, if they arrive, sends the payment
     * request to WeChat. Server and connection failures post message 5.
     */
    public void wxPrepay(String url, final long orderId, double budget) {
        mapViewInterface.showLoading(context);
        Api.getInstance().prepay(url, orderId, budget, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", "wxPrepay  data--->" + data);
                    JSONObject json = new JSONObject(data);
                    // A response containing retcode is treated as an error, and its retmsg is
                    // logged and shown in a toast. Otherwise all seven fields are required, and a
                    // missing one throws JSONException before anything is sent.
                    if (null != json && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        // The IWXAPI instance is created with the appid from the server response.
                        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
                        handler.sendEmptyMessage(11);
                        api.sendReq(req);
                        // Records in preferences that this payment started from the map screen.
                        SharedPreferences.Editor editor = getMyPreferences(context).edit();
                        editor.putString("wxPayFrom", "MapActivity");
                        editor.apply();
                    } else {
                        Log.d("PAY_GET", resources.getString(R.string.error) + json.getString("retmsg"));
                        handler.sendEmptyMessage(12);
                        Toast.makeText(context, resources.getString(R.string.error) + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
                msg.obj = resources.getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查找附近的专车司机
     */
    public void queryZhuancheUpDrivers(double longitude, double latitude) {
        showLoadingDriver();// 显示
        if (null != mBaidu)
            mBaidu.clear();
        Api.getInstance().zcQueryNearEmploys(longitude, latitude, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (drivers != null) drivers.clear();
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                customerLat = latitude;
                customerLng = longitude;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 按车型查找附近的专车司机
     */
    public void queryZhuancheDrivers(double longitude, double latitude, long carTypeId) {
        showLoadingDriver();
        if (null != mBaidu)
            mBaidu.clear();
        Api.getInstance().queryNearZhuancheDriver(longitude, latitude, carTypeId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                if (drivers != null) drivers.clear();
                JsonArray jsonArray = data.getAsJsonArray();
                List<Driver> temp = new LinkedList<>();
                if (jsonArray != null && !jsonArray.isJsonNull()) {
                    for (JsonElement je : jsonArray) {
                        Gson gson = new Gson();
                        Driver driver = gson.fromJson(je, Driver.class);
                        temp.add(driver);
                    }
                }
                drivers.addAll(temp);
                customerLat = latitude;
                customerLng = longitude;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 7;
                msg.obj = resources.getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 获取活动
     */
    public void queryActivityByService(String acKey, String serviceType, double latitude, double longitude) {

        // With a null or empty service type, no request is made and the view gets no activity
        // update.
        if (serviceType == null || "".equals(serviceType)) {
            return;
        }
        Api.getInstance().queryActivityByService(acKey, serviceType, latitude, longitude, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                EventResult result = gson.fromJson(data, EventResult.class);
                List<Event> events = result.content;
                // 只保留显示在业务页面且在活动时间内的活动
                Iterator<Event> iterator = events.iterator();
                while (iterator.hasNext()) {
                    Event event = iterator.next();
                    // 去除不是business的showLocation活动
                    if (event.showLocation == null || !event.showLocation.contains("business")) {
                        iterator.remove();
                    } else if (event.start > System.currentTimeMillis() || (event.end < System.currentTimeMillis() && event.end != 0)) {
                        iterator.remove();// 去除不在活动时间类的活动
                    } else {
                        // 优先使用业务大图，否则使用中心大图
                        if (event.businessActivityImage != null && !event.businessActivityImage.equals("")) {
                            event.businessActivityImage = "http://server.example:80" + event.businessActivityImage;
                        } else {
                            event.centreActivityImage = "http://server.example:80" + event.centreActivityImage;
                        }
                    }
                }
                mEvents = events;
                handler.sendEmptyMessage(14);
            }

            // Errors are ignored, so mEvents keeps its previous value and no message is posted.
            @Override
            public void doError(String s) {
            }

            @Override
            public void connErr() {
            }
        });
    }

    /**
     * 快讯
     */
    public void queryNotice() {
        SharedPreferences customerPre = getMyPreferences(context);
        long memberId = customerPre.getLong("memberID", 0);
        Api.getInstance().pageNotice(memberId, 0, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                activeNoticeInfos.clear();
                activeNoticeInfos.addAll(page.getContent(ActiveNoticeInfo.class));
                if (activeNoticeInfos.size() == 0) // 回到主线程改变页面
                    handler.sendEmptyMessage(16);
                else
                    handler.sendEmptyMessage(15);
            }

            @Override
            public void doError(String s) {
                handler.sendEmptyMessage(16);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(16);
            }
        });
    }

    /**
     * 获取公司在该城市的线路
     */
    public void getLines(long companyId, String city) {
        Api.getInstance().findLineByCompany(companyId, city, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                Gson gson = new Gson();
                CityLines lines = gson.fromJson(data, CityLines.class);
                if (lines == null) {
                    handler.sendEmptyMessage(18);
                    return;
                }
                if (lines.code == 0) {
                    mLines = lines.data;
                    handler.sendEmptyMessage(17);
                } else {
                    handler.sendEmptyMessage(18);
                }
            }

            @Override
            public void doError(String s) {
                handler.sendEmptyMessage(18);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(18);
            }
        });
    }

    /**
     * Requests one page of rental cars. The two price indexes are turned into a daily price range,
     * and the filters are passed through.
     */
    public void getZuCheTypes(String city, int minIndex, int maxIndex, long brandId, List<String> carTypes, int sequence, int transmission,
                              int page) {
        // Transmission values above 1 are sent as 2. For example, 3 becomes 2, while 0 and 1 pass
        // unchanged.
        if (transmission > 1)
            transmission = 2;
        double minDay, maxDay;
        // Example: minIndex 2 and maxIndex 4 ask for 200 to 500 per day. Any index outside 1 to 5
        // gives 0 for the minimum.
        switch (minIndex) {
            case 1:
                minDay = 100;
                break;
            case 2:
                minDay = 200;
                break;
            case 3:
                minDay = 300;
                break;
            case 4:
                minDay = 500;
                break;
            case 5:
                minDay = 1000;
                break;
            default:
                minDay = 0;
                break;
        }
        switch (maxIndex) {
            case 1:
                maxDay = 100;
                break;
            case 2:
                maxDay = 200;
                break;
            case 3:
                maxDay = 300;
                break;
            case 4:
                maxDay = 500;
                break;
            case 5:
                maxDay = 1000;
                break;
            default:
                // Integer.MAX_VALUE as the maximum means no upper price limit.
                maxDay = Integer.MAX_VALUE;
                break;
        }
        Api.getInstance().getZuCheTypes(city, page, limit, minDay, maxDay, brandId, carTypes, sequence, transmission, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Cars are read from the content array of the response object.
                JsonArray ja = data.getAsJsonObject().get("content").getAsJsonArray();
                if (ja != null) {
                    // The list is cleared only on success, so a failed request leaves the previous
                    // cars in the list sent with message 21.
                    zuCheBeanList.clear();
                    Gson gson = new Gson();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonElement ob = ja.get(i);
                        ZuCheBean zb = gson.fromJson(ob, ZuCheBean.class);
                        zuCheBeanList.add(zb);
                    }
                    handler.sendEmptyMessage(20);
                } else {
                    handler.sendEmptyMessage(21);
                }
            }

            @Override
            public void doError(String s) {
                handler.sendEmptyMessage(21);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(21);
            }
        });
    }

    //创建预约租车单
    public void createZucheOrder(long carId, String phone, long startTime, long endTime) {
        mapViewInterface.showLoading(context);
        Api.getInstance().createZucheOrder(carId, phone, startTime, endTime, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Message msg = new Message();
                msg.what = 22;
                msg.obj = context.getString(R.string.ordered_successed);
                handler.sendMessage(msg);
            }

            @Override
            public void doError(String s) {
                Message msg = new Message();
                msg.what = 22;
                msg.obj = s;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 22;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }
}
