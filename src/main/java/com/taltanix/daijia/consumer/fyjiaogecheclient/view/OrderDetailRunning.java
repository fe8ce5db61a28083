/*
 * Shows an order that is under way: it takes the order from the launching intent, or fetches it by
 * id from an endpoint chosen by order type. It then fills the order panel, driver card, photo
 * thumbnails and a full-screen photo pager, and draws markers on the map. Fetch results go through
 * the handler, which runs initView and starts a ten-second timer that repeats startLocation. Each
 * location fix places the start and end markers, and for assigned orders it asks the presenter for
 * the driver's position, which comes back through showDriver to move the driver marker and refit
 * the camera. Type 2 orders also get a driving route through their waypoints, drawn in
 * onGetDrivingRouteResult. The shared fields order, waypoints, the LatLngs and the markers are
 * written by initView and findOne and read by the location callbacks, so order must be set and
 * initView must run before location starts.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AdvAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.FreightOrderJingAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.marker.DriverOverlay;
import com.taltanix.daijia.consumer.fyjiaogecheclient.overlayutil.DrivingRouteOverlay;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.OrderDetailPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.OrderDetailViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MyPopupWindow;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行程中(订单详情页)
 */
public class OrderDetailRunning extends BaseActivity implements OrderDetailViewInterface, BDLocationListener, OnGetRoutePlanResultListener,View.OnClickListener {
    static final int CANCEL_QERUEST = 1;
    @InjectView(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    @InjectView(R.id.map_view)
    MapView mapView;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.begin_menu)
    ImageView imgPopup;
    @InjectView(R.id.appoint_time)
    TextView appointTtime;
    @InjectView(R.id.out_set_place)
    TextView outSetPlace;
    @InjectView(R.id.rotate_btn)
    FrameLayout rotateBtn;
    @InjectView(R.id.jing_list_view)
    SwipeMenuListView jingListView;
    @InjectView(R.id.to_place)
    TextView toPlace;
    @InjectView(R.id.driver_phone_container)
    RelativeLayout driver_phone_container;
    @InjectView(R.id.driver_photo)
    ImageView driverPhoto;
    @InjectView(R.id.accept_driver_name)
    TextView acceptDriverName;
    @InjectView(R.id.call_driver)
    RelativeLayout callDriver;
    @InjectView(R.id.car_container)
    LinearLayout carContainer;
    @InjectView(R.id.car_number)
    TextView carNumber;
    @InjectView(R.id.loc_refresh)
    ImageView loc_refresh;
    @InjectView(R.id.line_container)
    LinearLayout line_container;
    @InjectView(R.id.detail_type)
    TextView detail_type;
    @InjectView(R.id.detail_img_1)
    ImageView detail_img_1;
    @InjectView(R.id.detail_img_2)
    ImageView detail_img_2;
    @InjectView(R.id.detail_img_3)
    ImageView detail_img_3;
    @InjectView(R.id.detail_img_4)
    ImageView detail_img_4;
    @InjectView(R.id.detail_img_5)
    ImageView detail_img_5;
    @InjectView(R.id.order_remark)
    TextView order_remark;
    @InjectView(R.id.rotate_top)
    ImageView rotate_top;
    @InjectView(R.id.rotate_bottom)
    ImageView rotate_bottom;
    @InjectView(R.id.pt_hide_container)
    LinearLayout pt_hide_container;
    /**
     * Built in onCreate with this activity as both context and view; its results come back through
     * the view methods showDriver, showShare and viewFinish.
     */
    OrderDetailPresenter presenter;
    private LocationClient client;
    private BaiduMap baiduMap;
    private MyPopupWindow myPopupWindow;
    /**
     * Comes either from the parcelable intent extra or from the parsed fetch response; initView,
     * the popup, the menu actions and every map callback dereference it, so none of them may run
     * while it is null.
     */
    private ShenBuOrder order;
    /**
     * Read only when no order extra was passed; together with orderType it picks and parameterises
     * the fetch request.
     */
    private long orderId;
    private int orderType;
    /**
     * One entry per "big-small" image pair split from order.imgs; its length also decides how many
     * thumbnail slots are shown.
     */
    private String[] imgsUrl;
    /**
     * For type 2 the first entry is the start and the last is the end; only the entries between
     * them are listed and drawn as numbered stop markers.
     */
    private List<JingInfo> waypoints;  //途经点
    private RoutePlanSearch mSearch;    // 搜索, 规划线路
    /**
     * The latest own position; it stays null until the first onReceiveLocation and is passed to
     * every bounds calculation alongside the order points.
     */
    private LatLng myLatlng;
    /**
     * The three markers are created on the first fix or driver update and only moved after that,
     * so the ten-second refresh does not stack copies of them.
     */
    private Marker markerStart;
    private Marker markerEnd;
    private Marker markerDriver;
    private String titleStr;
    /**
     * Set in initView from the order coordinates, or from the first and last waypoint for type 2;
     * for a type 2 order with no waypoints both stay null.
     */
    private LatLng startLatlng;
    private LatLng endLatlng;
    /**
     * Written in showDriver each time the presenter delivers a driver position.
     */
    private LatLng driverLatlng;
    private FreightOrderJingAdapter adapter;
    /**
     * 大图查看的轮播容器
     */
    private RelativeLayout advpager_container;
    private ViewPager advPager;
    /**
     * Both lists are filled from the same pair, so index i in each refers to one photo; thumbnail
     * i opens pager page i.
     */
    private List<String> smallImgUrls; //小图
    private List<String> bigImgUrls; //大图
    /**
     * Reassigned in initHideContainer and again in initView for orders that have a driver; each
     * assignment builds a new request queue.
     */
    private ImageLoader imageLoader;

    /**
     * Loaded per company in initPopupWindow; when it is null or empty the emergency entry is
     * hidden from the menu.
     */
    private String emergencyPhone;
    /**
     * The timer thread only posts message 0, so startLocation and the map work it triggers run on
     * the handler's thread; onPause cancels both timer and task.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Five fixed thumbnail slots, filled in order from imgsUrl.
     */
    private ImageView[] imgViews;


    /**
     * 分享面板
     */
    private  View bottomSheetContentView;
    private  BottomSheetDialog bottomSheetDialog;

    /**
     * 分享
     */
    private BaseUiListener listener;
    private Tencent mTencent;
    /**
     * Null until showShare runs; the QQ, WeChat and SMS shares all send this value.
     */
    private String shareUrl;
    private IWXAPI iwxapi;
    private static final String QQAppId = "YOUR_QQ_APP_ID";  // 腾讯appid
    private static final String WxAppId = "YOUR_WX_APP_ID";
    /**
     * Set once in onCreate and used as the title or text prefix in all three share channels.
     */
    private String description;


    /**
     * Bound to the thread that constructs the activity, so network callbacks and timer ticks post
     * here to touch views. Codes: 0 refreshes the location, 1 means the fetched order is ready, 2
     * is a failure whose text is in obj, and 3 shows a completion toast and closes the page.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    startLocation();
                    break;
                case 1:
                    hideLoading(OrderDetailRunning.this);
                    // initView must run before startLocation, because the location callback reads
                    // the markers' coordinates and the order fields that initView prepares.
                    initView();
                    //地图定位
                    startLocation();
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    };
                    // The first tick comes 10 s after scheduling and then every 10 s, each one
                    // requesting a fresh position fix.
                    timer.schedule(timerTask, 10000, 10000);
                    break;
                case 2:// 失败
                    ToastUtil.showMessage(OrderDetailRunning.this, (String) message.obj);
                    hideLoading(OrderDetailRunning.this);
                    break;
                case 3:
                    hideLoading(OrderDetailRunning.this);
                    ToastUtil.showMessage(OrderDetailRunning.this, getResources().getString(R.string.compete));
                    finish();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_running);
        ButterKnife.inject(this);
        description =getString(R.string.my_line);
        // The extra is null when the caller passed only an id and type, which sends the page down
        // the fetch path below.
        order = (ShenBuOrder) getIntent().getParcelableExtra("order");
        presenter = new OrderDetailPresenter(this, this);
        //百度地图初始化
        initBaidu();
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // The listener has to be registered before any search; onReceiveLocation issues the
        // driving search for type 2 orders.
        mSearch.setOnGetRoutePlanResultListener(this);

        titleStr = getIntent().getStringExtra("title");
        // The incoming title is a status label; three known labels are mapped to other headings,
        // any other text is shown as is, and a blank title leaves the layout default.
        if (StringUtils.isNotBlank(titleStr)) {
            if (titleStr.equals(getResources().getString(R.string.new_order))) {
                title.setText(getResources().getString(R.string.assign));
            } else if (titleStr.equals(getResources().getString(R.string.accept_order))) {
                title.setText(getResources().getString(R.string.going));
            } else if (titleStr.equals(getResources().getString(R.string.arrived_place)) ||
                    titleStr.equals(getResources().getString(R.string.processing))) {
                title.setText(getResources().getString(R.string.processing));
            } else {
                title.setText(titleStr);
            }
        }
        if (order != null) {
            // On this path waypoints are copied for every type, while the fetch path copies them
            // only for type 2.
            waypoints = order.wayPoints;
            initView();
        } else {
            // A missing extra defaults to 0, which selects the type 0 endpoint; a type outside 0
            // to 4 makes no request, so the page stays without data.
            orderId = getIntent().getLongExtra("orderId", 0);
            orderType = getIntent().getIntExtra("orderType", 0);
            LogUtil.e("activity", "orderType-->" + orderType + "orderID-->" + orderId);
            if (orderType == 0) {
                findOne("http://service-a.example/api/daijia/findOne?", orderId, orderType);
            } else if (orderType == 1) {
                findOne("http://service-b.example/zhuanche/api/orders/v4up/findOneV4up?", orderId, orderType);
            } else if (orderType == 2) {
                findOne("http://service-a.example/api/freight/findByOrderId?", orderId, orderType);
            } else if (orderType == 3) {
                findOne("http://service-a.example/api/errand/v2/orders/findOne?", orderId, orderType);
            }else if (orderType == 4){
                findOne("http://service-b.example/zhuanxian/api/order/findByOrderId?", orderId, orderType);
            }
        }
    }

    private void shareLine(){
        // The sheet view is inflated and wired only once; shareInit runs at the same time, so the
        // share SDKs are registered before any share button can be pressed.
        if(bottomSheetContentView == null){
            bottomSheetContentView = LayoutInflater.from(this).inflate(R.layout.bottom_share,null);
            //QQ
            bottomSheetContentView.findViewById(R.id.line_qq).setOnClickListener(this);
            //微信
            bottomSheetContentView.findViewById(R.id.line_weixin).setOnClickListener(this);
            //短信
            bottomSheetContentView.findViewById(R.id.line_sms).setOnClickListener(this);

            shareInit();
        }
        if(bottomSheetDialog == null){
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(bottomSheetContentView);
        }
        // The dialog wraps the content in a parent view; its behavior is reset to collapsed on
        // each show, so a sheet that was dragged earlier opens in the same state.
        View parent = (View) bottomSheetContentView.getParent();
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(parent);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.show();
    }

    private void initPopupWindow() {
        // The popup is built once; its flag is false only when status is 0, and the emergency
        // number is read at that point from the order's company.
        if (myPopupWindow == null) {
            if (order.status == 0) {
                myPopupWindow = new MyPopupWindow(OrderDetailRunning.this, false);
            } else {
                myPopupWindow = new MyPopupWindow(OrderDetailRunning.this, true);
            }
            emergencyPhone = SplashPresenter.loadEmergencyPhone(this, order.companyId);
            if (emergencyPhone == null || "".equals(emergencyPhone)) {
                myPopupWindow.hideJinji();
            }
        }
        // The share link is requested only for type 1 orders with status 4; showShare is the view
        // method that receives it and enables the share entry.
        if(order.getType() == 1 && order.status == 4){  //专车
            presenter.getShareLineUrl(order.id);
        }
        myPopupWindow.setOnClickListener(new MyPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View v) {
                switch (v.getId()) {
                    case R.id.p_chui_chui:
                        // Types 0 to 2 pass order.id while types 3 and 4 pass order.orderId; any
                        // other type sends no urge request.
                        if (order.getType() == 1) {   // 专车
                            presenter.cuiyicui(order.id);
                        } else if (order.getType() == 0) {  //  代驾
                            presenter.cuiyicuiDaijia(order.id);
                        } else if (order.getType() == 2) {   //  货运
                            presenter.cuiyicuiFreight(order.id);
                        } else if (order.getType() == 3){  //跑腿
                            presenter.cuiyicuiPaotui(order.orderId);
                        }else if (order.getType() == 4){ //专线
                            presenter.cuiyicuiZhuanxian(order.orderId);
                        }
                        break;
                    case R.id.p_cancel:
                        Intent intent = new Intent(OrderDetailRunning.this, CancelReasonActivity.class);
                        intent.putExtra("order", order);
                        // The passenger name is looked up from the member id stored in
                        // preferences, with 0 used when none is stored.
                        intent.putExtra("passengerName", Member.findOne(getMyPreferences().getLong("memberID", 0)).memberName);
                        startActivity(intent);
                        // The page finishes after starting the cancel screen, so going back from
                        // that screen does not return here.
                        finish();
                        break;
                    case R.id.p_share:
                        shareLine(); //显示分享
                        break;
                    case R.id.p_call_service:
                        Utils.call(OrderDetailRunning.this, SplashPresenter.loadCallNumber(OrderDetailRunning.this));
                        break;
                    case R.id.call_emergencyPhone:
                        // 拨打急事联系人
                        Utils.call(OrderDetailRunning.this, emergencyPhone);
                        break;
                    default:
                        break;
                }
            }
        });

        // The menu icon opens the popup anchored to itself.
        imgPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myPopupWindow.show(v);
            }
        });
    }


    /**
     * Order matters: initHideContainer must fill bigImgUrls before initAdvContainer gives that
     * list to the pager, and initPopupWindow reads order.status and companyId.
     */
    private void initView() {
        // 初始化数据
        initPopupWindow();
        //item容器及数据
        initHideContainer();
        // 广告栏container
        initAdvContainer();
        // 顶部, 预约时间
        appointTtime.setText(DateFormatUtils.format(order.serverTime, "yyyy-MM-dd HH:mm"));
        // 订单详情 , 上下车地点
        outSetPlace.setText(order.startAddress);
        toPlace.setText(order.endAddress);

        // Types 0, 1, 3 and 4 take start and end from the order's own coordinates; the car row is
        // hidden for types 0 and 3.
        if (order.getType() == 0 || order.getType() == 1 || order.getType()==3 || order.getType()==4) {
            if(order.getType() == 0 || order.getType() == 3){
                carContainer.setVisibility(View.GONE);
            }else{
                carContainer.setVisibility(View.VISIBLE);
            }
            startLatlng = new LatLng(order.startLat, order.startLng);
            endLatlng = new LatLng(order.endLat, order.endLng);
        } else if (order.getType() == 2) {
            // For type 2 the first and last waypoint serve as start and end; an empty list leaves
            // both null, and the start marker is then skipped.
            if (waypoints != null && waypoints.size() != 0) {
                startLatlng = new LatLng(waypoints.get(0).lat, waypoints.get(0).lng);
                endLatlng = new LatLng(waypoints.get(waypoints.size() - 1).lat, waypoints.get(waypoints.size() - 1).lng);
            }
        }
        // detail_type shows the car type, truck type, errand type text or a fixed label, depending
        // on the order type; the remark block is shown for type 3 always and for type 2 only when
        // memo is set.
        if (order.getType() == 0) {
            detail_type.setVisibility(View.GONE);
            pt_hide_container.setVisibility(View.GONE);
        } else if (order.getType() == 1) {
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.GONE);
            detail_type.setText(order.carTypeName);
        } else if (order.getType() == 2) {
            detail_type.setVisibility(View.VISIBLE);
            if (order.memo != null && !"".equals(order.memo)) {
                pt_hide_container.setVisibility(View.VISIBLE);
                order_remark.setText(order.memo);
            } else {
                pt_hide_container.setVisibility(View.GONE);
            }
            detail_type.setText(order.truckTypeName);
        } else if(order.getType() == 3) {
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.VISIBLE);
            detail_type.setText(order.orderType);
        } else if(order.getType() == 4){
            detail_type.setVisibility(View.VISIBLE);
            pt_hide_container.setVisibility(View.GONE);
            detail_type.setText(getString(R.string.zhuan_xian));
        }

        // More than two waypoints means at least one middle stop. With 4 waypoints, indices 1 and
        // 2 go into the list, and the list height is recomputed after the data is set.
        if (waypoints != null && waypoints.size() > 2) {
            rotateBtn.setVisibility(View.VISIBLE);
            rotate_bottom.setVisibility(View.GONE);
            rotate_top.setVisibility(View.VISIBLE);
            // 设置经停点列表数据
            adapter = new FreightOrderJingAdapter(this);
            jingListView.setAdapter(adapter);
            List<JingInfo> centerPoints = new ArrayList<>();
            for (int i = 0; i < waypoints.size(); i++) {
                JingInfo tmp = waypoints.get(i);
                if (i != 0 && i != waypoints.size() - 1) {
                    centerPoints.add(tmp);
                }
            }
            adapter.setList(centerPoints);
            // 重新设置list的高度
            ImproveOrder.setListViewHeightBasedOnChildren(jingListView);
        } else if (order.getType() == 1) {
            rotateBtn.setVisibility(View.VISIBLE);
        } else {
            rotateBtn.setVisibility(View.GONE);
        }
        // 隐藏司机信息
        if (order.status == 0) {
            if (order.getType() == 1) {
                rotateBtn.setVisibility(View.GONE);
            }
            driver_phone_container.setVisibility(View.GONE);

            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rotate_top.getVisibility() == View.VISIBLE) {
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        jingListView.setVisibility(View.GONE);
                    } else {
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);
                        jingListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else { //显示司机信息
            // From here on a driver is assigned; the driver photo is cropped round with 60 passed
            // to the crop, and the default driver image is used on a null bitmap or an error.
            imageLoader = new ImageLoader(Volley.newRequestQueue(this),new BitmapCache());

            if (StringUtils.isNotBlank(order.employPhoto)) {
                imageLoader.get(order.employPhoto, new ImageLoadListener(driverPhoto) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {
                            bitmap = Utils.getCroppedRoundBitmap(bitmap, 60);
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(R.mipmap.map_driver_photo);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        imageView.setImageResource(R.mipmap.map_driver_photo);
                    }
                });
            }
            driver_phone_container.setVisibility(View.VISIBLE);
            rotate_top.setVisibility(View.VISIBLE);
            rotate_bottom.setVisibility(View.GONE);
            // Name and number are joined as name(number), so "A" and "7" give "A(7)"; a blank
            // number shows the name alone.
            String driverNameNo = order.employName;
            if (StringUtils.isNotBlank(order.employNo)) {
                driverNameNo = order.employName + "(" + order.employNo + ")";
            }
            acceptDriverName.setText(driverNameNo);
            String truckNo = "";
            String truckName = "";
            // Plates longer than 4 characters have their third and fourth characters replaced:
            // "AB12345" becomes "AB" + "**" + "345" = "AB**345". Shorter plates are shown
            // unmasked, and a truck name is appended in parentheses.
            if (order.getType() == 2 && StringUtils.isNotBlank(order.truckNumber)) {
                if (StringUtils.isNotBlank(order.truckNumber)) {
                    if (order.truckNumber.length() > 4) {
                        String startCode = order.truckNumber.substring(0, 2);
                        String endCode = order.truckNumber.substring(4, order.truckNumber.length());

                        truckNo = startCode + "**" + endCode;
                    } else {
                        truckNo = order.truckNumber;
                    }
                }
                if (StringUtils.isNotBlank(order.truckName)) {
                    truckName = "(" + order.truckName + ")";
                }
                carNumber.setText(truckNo + truckName);
            } else if (order.getType() == 1 && StringUtils.isNotBlank(order.carNumber)) {
                if (StringUtils.isNotBlank(order.carNumber)) {
                    if (order.carNumber.length() > 4) {
                        String startCode = order.carNumber.substring(0, 2);
                        String endCode = order.carNumber.substring(4, order.carNumber.length());
                        truckNo = startCode + "**" + endCode;
                    } else {
                        truckNo = order.carNumber;
                    }
                }
                if (StringUtils.isNotBlank(order.carName)) {
                    truckName = "(" + order.carName + ")";
                }
                carNumber.setText(truckNo + truckName);
            }else if(order.getType() == 4){
                carNumber.setText(order.carNumber);
            }else {
                carContainer.setVisibility(View.GONE);
            }
            //点击打电话
            callDriver.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (StringUtils.isNotBlank(order.employPhone)) {
                        Utils.call(OrderDetailRunning.this, order.employPhone);
                    } else {
                        ToastUtil.showMessage(OrderDetailRunning.this, getResources().getString(R.string.phone_empty2));
                    }
                }
            });

            // For assigned orders the toggle hides or shows line_container, and the stop list is
            // set visible in both branches.
            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rotate_top.getVisibility() == View.VISIBLE) {
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        line_container.setVisibility(View.GONE);

                        jingListView.setVisibility(View.VISIBLE);
                    } else {
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);

                        line_container.setVisibility(View.VISIBLE);
                        jingListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Type 3 replaces any earlier toggle listener, because setOnClickListener keeps only the
        // last one; here the toggle shows or hides the errand detail block.
        if (order.getType() == 3) {
            rotateBtn.setVisibility(View.VISIBLE);
            rotateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rotate_top.getVisibility() == View.VISIBLE){
                        rotate_top.setVisibility(View.GONE);
                        rotate_bottom.setVisibility(View.VISIBLE);
                        pt_hide_container.setVisibility(View.GONE);
                    }else{
                        rotate_top.setVisibility(View.VISIBLE);
                        rotate_bottom.setVisibility(View.GONE);
                        pt_hide_container.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // 定位按钮
        loc_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
    }

    private void initHideContainer(){
        // Both url lists are recreated here, so this has to run before initAdvContainer reads
        // bigImgUrls.
        RequestQueue mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue,new BitmapCache());
        order_remark.setText(order.content);
        imgViews = new ImageView[]{detail_img_1,detail_img_2,detail_img_3,detail_img_4,detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();

        if (StringUtils.isNotBlank(order.imgs)) {
            // 图片格式 imgs=1234.jpg-1234_s.jpg,1235.jpg-1234_s.jpg,....
            if (order.imgs.contains(",")) {
                imgsUrl = order.imgs.split(",");
            } else {
                imgsUrl = new String[]{order.imgs};
            }
            // Each part is prefixed with the media host, so entry "a.jpg-a_s.jpg" adds the host
            // plus "a_s.jpg" to the small list and the host plus "a.jpg" to the big list.
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    String[] img = imgsUrl[i].split("-");
                    smallImgUrls.add("http://media-host.example:80/" + img[1]);
                    bigImgUrls.add("http://media-host.example:80/" + img[0]);
                }
            }
            // Each entry makes one slot visible; finalI captures the loop index so a tap opens the
            // full-screen pager on that same photo.
            for (int i = 0 ;i < imgsUrl.length;i++){
                imgViews[i].setVisibility(View.VISIBLE);
                final int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                imageLoader.get(smallImgUrls.get(i),new MyImageListener(imgViews[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        Bitmap bitmap = imageContainer.getBitmap();
                        if (bitmap != null) {
                            // Loaded thumbnails are zoomed and then given rounded corners; on an
                            // error the no_img resource gets the same treatment.
                            imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.no_img);
                        imageView.setImageBitmap(Utils.GetRoundedCornerBitmap(Utils.zoomBitmap(bitmap)));
                    }
                });

            }
        }
        // Tapping anywhere on the full-screen overlay hides it again; the back key does the same
        // in onKeyDown.
        big_imgs_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                big_imgs_container.setVisibility(View.GONE);
            }
        });
    }

    private void initAdvContainer() {

        // The pager is a square as wide as the screen, so a 1080 px wide display gives a 1080 by
        // 1080 pager aligned to the bottom of the overlay.
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // 设置为正方形
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);

        advPager = new ViewPager(this);
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);
        // 填充viewPager
        AdvAdapter adapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(adapter);
        advPager.setCurrentItem(0);
    }


    /**
     * 查询订单详情
     *
     * @param urlHost
     * @param orderId
     * @param type
     */
    private void findOne(String urlHost, long orderId, final int type) {
        // The loading indicator is hidden in the handler for both outcomes; every callback posts
        // to handler, so the view work runs on its thread.
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // The response is parsed into a fresh order, and its type is set from the request,
                // because initView and the map code branch on getType.
                order = gson.fromJson(data, ShenBuOrder.class);
                order.setType(type);
                if (type == 2) {
                    waypoints = order.wayPoints;
                }
                // 数据获得后, 初始化页面
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                // The server message travels in obj and is shown as a toast by handler case 2.
                Message msg = new Message();
                msg.what = 2;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 2;
                // A connection error is reported through the same case 2 with a fixed string.
                msg.obj = OrderDetailRunning.this.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        // On the fetch path order is still null at the first resume, so handler case 1 starts
        // location and the timer instead; every later resume creates a new timer.
        super.onResume();
        mapView.onResume();
        if (order != null) {
            startLocation();
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            };
            timer.schedule(timerTask, 10000, 10000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the timer stops further ticks while the page is hidden; onResume schedules a
        // new one.
        mapView.onPause();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the photo overlay first; only a second press finishes the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (big_imgs_container.getVisibility() == View.VISIBLE) {
                big_imgs_container.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Both map and search are released here; the location client is stopped after each fix in
        // onReceiveLocation.
        if(mapView != null){
            mapView.onDestroy();
        }
        if(mSearch != null){
            mSearch.destroy();
        }
        super.onDestroy();
    }


    /**
     * Zoom buttons are hidden, 3D buildings shown, and the my-location layer is enabled, which
     * lets setMyLocationData draw the user's own position.
     */
    private void initBaidu() {
        // 地图初始化
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void viewFinish() {
        finish();
    }

    @Override
    public void showDriver(double lat, double lng, String place) {
        if (baiduMap != null) {
            BitmapDescriptor iconDriver;
            if (markerDriver == null) {
                if (order.getType() != 2) {
                     iconDriver = BitmapDescriptorFactory.fromResource(R.mipmap.driver_icon);
                } else {
                     iconDriver = BitmapDescriptorFactory.fromResource(R.mipmap.freight_icon);
                }
                MarkerOptions driverOp = new MarkerOptions().position(new LatLng(lat, lng)).icon(iconDriver).zIndex(3);
                markerDriver = (Marker) baiduMap.addOverlay(driverOp);
            } else {
                markerDriver.setPosition(new LatLng(lat, lng));
            }
            driverLatlng = new LatLng(lat, lng);
            List<LatLng> latlngs = new ArrayList<>();
            // Type 2 fits the camera to all waypoints; other types fit the driver and, when it is
            // set, the destination. DriverOverlay also receives the user's own position.
            if (order.getType() == 2) {
                if (waypoints != null && waypoints.size() != 0) {
                    for (JingInfo info : waypoints) {
                        LatLng latLng = new LatLng(info.lat, info.lng);
                        latlngs.add(latLng);
                    }
                }
            } else {
                latlngs.add(driverLatlng);
                // Zero end coordinates are treated as an order without a destination.
                if(order.endLat != 0 && order.endLng != 0){
                    latlngs.add(endLatlng);
                }
            }
            LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, myLatlng);
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(bounds);
            if (status != null) {
                if (baiduMap != null) {
                    baiduMap.animateMapStatus(status);
                }
            }
        }
    }

    @Override
    public void showShare(String url) {
        // The url is kept only once the popup exists; it is prefixed with the media host and the
        // popup's share entry is enabled.
        if(myPopupWindow != null){
            shareUrl = "http://media-host.example/" + url;
            myPopupWindow.showShare();
        }
    }

    private void startLocation() {
        // 客户端初始化, 传入上下文
        if (client == null) {
            client = new LocationClient(this);
            client.registerLocationListener(this);
        }
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(false);
        locationClientOption.setNeedDeviceDirect(true);   // 手机方向
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        client.setLocOption(locationClientOption);
        client.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        if (baiduMap != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy((float) bdLocation.getAltitude())
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            myLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // 获得定位点终止定位
            client.stop();

            // The route runs from the user's position through waypoints 0 to n-2 to endLatlng,
            // which is the last waypoint; with 3 waypoints that is pass-by 0 and 1 and end 2.
            if (order.getType() == 2 && waypoints != null && waypoints.size() != 0) {
                // 初始化路线规划
                PlanNode startNode = PlanNode.withLocation(myLatlng);
                PlanNode endNode = PlanNode.withLocation(endLatlng);
                List<PlanNode> passbyNodes = new ArrayList<>();
                for (int i = 0; i < waypoints.size() - 1; i++) {
                    PlanNode node = PlanNode.withLocation(new LatLng(waypoints.get(i).lat, waypoints.get(i).lng));
                    passbyNodes.add(node);
                }
                DrivingRoutePlanOption option = new DrivingRoutePlanOption().from(startNode).passBy(passbyNodes).to(endNode);
                // On IllegalStateException the search object is recreated, its listener
                // re-registered and the search retried once.
                try {
                    mSearch.drivingSearch(option);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                    mSearch.drivingSearch(option);
                }
                // Middle stops get markers built from an inflated view showing the stop's index,
                // so waypoint 1 shows "1" and waypoint 2 shows "2".
                if (waypoints != null) {
                    for (int i = 0; i < waypoints.size(); i++) {
                        if (i != 0 && i != waypoints.size() - 1) {
                            View jingIcon = LayoutInflater.from(this).inflate(R.layout.freight_jing_layout, null);
                            TextView jingSort = (TextView) jingIcon.findViewById(R.id.jing_number);
                            jingSort.setText(i + "");
                            BitmapDescriptor iconStart = BitmapDescriptorFactory.fromView(jingIcon);
                            MarkerOptions opJing = new MarkerOptions().position(new LatLng(waypoints.get(i).lat, waypoints.get(i).lng)).icon(iconStart).zIndex(1);
                            baiduMap.addOverlay(opJing);
                        }
                    }
                }
            }
            //地图标记
            BitmapDescriptor iconStart;
            BitmapDescriptor iconEnd;
            // The start marker is created only when startLatlng exists and is moved on later
            // fixes.
            if (markerStart == null && startLatlng != null) {
                iconStart = BitmapDescriptorFactory.fromResource(R.mipmap.freight_start);
                MarkerOptions opStart = new MarkerOptions().position(startLatlng).icon(iconStart).zIndex(1);
                markerStart = (Marker) baiduMap.addOverlay(opStart);
            } else if (markerStart != null) {
                markerStart.setPosition(startLatlng);
            }
            // 货运, 有途径点, 就标记到地图上
            if ((order.getType() != 2 && order.endLat != 0 && order.endLng != 0) || (order.getType() == 2 && waypoints != null && waypoints.size() != 0)) {
                if (markerEnd == null) {
                    iconEnd = BitmapDescriptorFactory.fromResource(R.mipmap.freight_end);
                    MarkerOptions opEnd = new MarkerOptions().position(endLatlng).icon(iconEnd).zIndex(2);
                    markerEnd = (Marker) baiduMap.addOverlay(opEnd);
                } else {
                    markerEnd.setPosition(endLatlng);
                }
            }

            // 当选择司机后, 获得司机位置, 更新地图信息
            if (order.status != 0) {
                if (order.getType() == 2) {   // 获得司机位置
                    presenter.getFreightDriverPlace(order.employId);
                } else if(order.getType() == 3){
                    presenter.getPtDriverPlace(order.employId);
                } else if(order.getType() == 4){
                    presenter.getZxDriverPlace(order.employId);
                } else {
                    presenter.getDriverPlace(order.employId);
                }
            } else { //没有司机点
                // Without a driver the camera fits the start point, the destination or all
                // waypoints, plus the user's own position.
                List<LatLng> latlngs = new ArrayList<>();
                if (startLatlng != null) {
                    latlngs.add(startLatlng);
                }
                if (order.getType() != 2) {
                    if(order.endLat != 0 && order.endLng != 0){
                        latlngs.add(endLatlng);
                    }
                } else if (waypoints!=null && !waypoints.isEmpty()) {
                    for (JingInfo info : waypoints) {
                        LatLng latLng = new LatLng(info.lat, info.lng);
                        latlngs.add(latLng);
                    }
                }
                LatLngBounds bounds = DriverOverlay.getBoundsLatLng(latlngs, myLatlng);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }
        }
    }



    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // 步行路线的回调
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        // 公交路线的回调
    }

    /**
     * Only the first route line of a successful result is drawn; errors and empty results are
     * ignored.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        //  设置路线显示
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        if (routeLines == null || routeLines.isEmpty()) {
            return;
        }
        DrivingRouteLine line = routeLines.get(0);
        DrivingRouteOverlay routeOverlay = new DrivingRouteOverlay(baiduMap);
        routeOverlay.setData(line);
        routeOverlay.addToMap();
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }


    /**
     * Lets the anonymous image callbacks reach the target ImageView through the protected field.
     */
    public static abstract class MyImageListener implements ImageLoader.ImageListener{
        protected ImageView imageView;
        public MyImageListener(ImageView imageView){
            this.imageView = imageView;
        }
    }

    /**
     * 分享
     */
                @Override
    public void onClick(View v) {
        // Handles only the three share-sheet buttons, which shareLine wires to this activity.
        switch (v.getId()) {
            case R.id.line_weixin:    // 微信点击
                share2Wx();
                break;
            case R.id.line_qq:   //QQ 点击
                share2QQ();
                break;
            case R.id.line_sms:  //短信 点击
                share2Sms();
                break;
            default:
                break;
        }
    }

    /**
     * Runs once, when the share sheet is first built; share2Wx and share2QQ use the instances
     * created here.
     */
    private void shareInit(){
        reg2Wx();
        reg2QQ();
        listener = new BaseUiListener();
    }

    private void share2QQ(){
        // The share uses the default QQ type with description as title and shareUrl as both
        // summary and target; the extra flag hides the QZone item. The result reaches listener
        // through onActivityResult.
        Bundle params = new Bundle();
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE,
                com.tencent.connect.share.QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, description);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_SUMMARY, shareUrl);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, shareUrl);
        params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_EXT_INT, com.tencent.connect.share.QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        mTencent.shareToQQ(this, params, listener);
    }


    private void reg2QQ() {
        //创建Tencent类的实例
        mTencent = Tencent.createInstance(QQAppId, getApplicationContext());
    }


    /**
     * The app id is registered with WeChat right after the API object is created, before any
     * sendReq.
     */
    private void reg2Wx() {
        // 通过WXAPIFactory工厂, 获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, WxAppId, true);
        // 将app 注册到微信
        iwxapi.registerApp(WxAppId);
    }


    private void share2Wx() {
        // The transaction is a millisecond timestamp used as the request id, and WXSceneSession
        // sends the page to a chat rather than to the timeline.
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = description;
        msg.description = shareUrl;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }


    private void share2Sms(){
        // An empty smsto address opens the SMS composer with no recipient; the body joins
        // description and shareUrl without a separator.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        //传递内容
        intent.putExtra("sms_body", description + shareUrl);
        startActivity(intent);
    }


    /**
     * Passes the result on to the Tencent SDK so the QQ share outcome reaches listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }



    /**
     * Receives the QQ share result: success and error show toasts, and the error code and messages
     * are logged, while cancel stays silent.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            LogUtil.e("TAG", "分享成功");
            Toast.makeText(OrderDetailRunning.this, getResources().getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(OrderDetailRunning.this, getResources().getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
            Log.e("TAG", "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
        }
        @Override
        public void onCancel() {
            // 用户取消 不需要提示
        }

    }
}
