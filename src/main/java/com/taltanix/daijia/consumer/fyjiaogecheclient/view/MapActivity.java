/*
 * Runs the main map screen of a service-ordering client. It builds one selector tab for each
 * service enabled in shared preferences and lets the user set pick-up and drop-off points, either
 * by dragging the map or by choosing them in other screens. It estimates fares, applies coupons,
 * and passes orders to follow-up screens or to MapPresenter. Results from other screens arrive in
 * onActivityResult and become handler messages, which write the start or end fields and call
 * estimateThePrice. Fares flow from estimateThePrice through a driving route search,
 * onGetDrivingRouteResult, getPrice and the presenter, and end in showShouldCash. Most methods
 * share mutable fields (startLat/startLng, endLat/endLng, currentServiceType, currentDetailType,
 * currentTypeCode), so the label strings must be loaded in onCreate before any tab is built.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AdvertAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.GetViewAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.MoreAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ServiceTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZCAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZuCheTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.rangebar.RangeBar;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.CustomItemAnimator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.CusBottomSheetDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.DatePickerDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.DividerItemDecoration;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.HorizontalListView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.IndicatorView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.InputRemarkDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LetterIndexView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MoreRecyclerView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PinnedSectionListView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.Collator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面activity
 *
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface,
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {
    /**
     * Same value as the literal request code that starts the brand picker in the rental filter
     * sheet and that onActivityResult checks when the chosen brand comes back.
     */
    private static final int ZU_CHE_BRAND = 51;
    /**
     * Static, so every instance of this activity shares it. exitBy2Click sets it on the first back
     * press, and a Timer clears it two seconds later.
     */
    private static Boolean isExit = false;
    /**
     * Same value as the literal 32 used in three places: to request the contacts permission in
     * getContacts, to start the contact picker, and to read the picked contact in
     * onActivityResult.
     */
    private static final int READ_CONTACTS_REQUEST = 32;
    private String hint = "这是提示";
    //时间选择控件
    private String dayStr = "今天";
    private String minStr = "";
    private String airportAddress;
    private double airportLat;
    private double airportLng;


    /**
     * Request codes passed to startActivityForResult, which onActivityResult dispatches on. The
     * collected-address screen reuses OUTSET_REQUESTCODE, TOPLACE_REQUESTCODE and PT_END_PLACE, so
     * its result takes the same path as a manual pick on the map.
     */
    public static int OUTSET_REQUESTCODE = 16;// 上车位置
    public static int TOPLACE_REQUESTCODE = 17;// 去向位置
    public static int CALL_REQUESTCODE = 18;// 下单电话
    public static int NEAR_DERVER_REQUESTCODE = 19;// 附近车主位置返回
    public static int TOLOGIN = 20;//跳转登陆页面
    public static int TO_COUPON = 21;//跳转优惠券页面
    public static int PT_START_PLACE = 22;
    public static int PT_END_PLACE = 23;
    /**
     * Service codes passed to setViews and kept in currentTypeCode. useCar, the tab listener in
     * setTabLayout, setDefaultEnd and the drop-off click in onClick all branch on these same
     * numbers.
     */
    private static final int ZHUAN_CHE = 1;
    private static final int DAI_JIA = 2;
    private static final int PAO_TUI = 3;
    private static final int HUO_YUN = 4;
    private static final int CHENGJI_ZHUANXIAN = 5;
    /**
     * Display labels built in initData in the same order as carTypes, paotuiTypes and
     * freightTypes. A tab or adapter position therefore selects both the label and the stored row
     * at that index.
     */
    String[] zhuancheDetailStr;
    String[] paotuiDetailStr;
    String[] freightDetailStr;//货运类型
    /**
     * Selected positions in the freight and PaotuiType lists. setTabLayout and initDetail reset
     * both to 0 whenever the lists are rebuilt, so a stale position never points past a shorter
     * list.
     */
    private int lastFreightClickPos;
    private int lastPtClickPos;
    /**
     * Id of the selected freight type. The presenter reads it through getFreightId, and the
     * freight tab and onMapLoaded set it before querying freight drivers.
     */
    private long freightId;//货运类别id
    private String freightTypeStr;//货运类型
    //跑腿
    private long paotuiId;
    private String paotuiTypeStr;//跑腿
    private String keywordStr;
    private long companyId;
    private String remarkStr;
    private double budgetPay;
    /**
     * couponType 0 reads couponDiscount in tenths, so 8 means 80 percent of the fare. Type 1 reads
     * couponMoney as a fixed deduction. Message 9 and the no-coupon branch of loadCoupon zero all
     * four coupon fields together.
     */
    private double couponDiscount;// 优惠券折扣
    private double couponMoney;// 优惠券抵扣金额
    /**
     * 优惠券id，为0说明没有代金券可用
     */
    private long couponId;
    private int couponType;// 优惠券类型
    private boolean isPaotui;
    private String companyName;
    /**
     * Pick-up point. estimateThePrice skips the route search while either coordinate is 0, and
     * getPrice requests nothing while startLat is 0, so 0 acts as "no pick-up yet".
     */
    private String startAddress;
    private double startLng;
    //在线下单的各项参数
    private double startLat;
    //用户信息
    private long passengerId;
    private String passengerPhone;
    private String passengerName;
    /**
     * Highest advert id seen by the last advertReady that passed its checks. The adapter's finish
     * listener stores it under the current query type as the baseline for the next comparison.
     */
    private long mMax;
    /**
     * Rental start and end times in epoch milliseconds. 0 means not chosen yet, and both the order
     * button and callZuche refuse to order until both are non-zero.
     */
    long startM;
    /**
     * Scale value looked up from the integer zoom level in onMapStatusChange. Levels outside 3 to
     * 19 leave the previous value in place.
     */
    double zoomDistance;
    long endM;
    int zoomLevel;
    int minPriceTemp;
    int maxPriceTemp;
    private int zuBrandIdTemp;
    /**
     * Last info window built by showDriverNumber, ptShowStartAddr or showNoDriver. Each call
     * replaces both the reference and the window shown on the map.
     */
    private InfoWindow nearDriverNumInfoWindow;
    public static final int CONTACT_REQUESTCODE = 3;
    private long carTypeId;
    private String carTypeStr;
    private double endLng;
    private double endLat;
    private String endAddress;
    private InfoWindow mInfoWindow;
    private TextView pingpai_txt;
    private String lastAddress;
    private String startDetailAddress;//只保存上车位置的详细信息
    private String endDetailAddress;
    /**
     * Label of each tab added by initServiceView, in build order. onMapLoaded reads entry 0 as the
     * default service, and its size decides whether the tab row is shown at all.
     */
    List<String> listServiceTypes;//服务种类临时存储
    private boolean isFromCouponActivity;// 判断是否是从优惠券界面返回
    private CusBottomSheetDialog cusBottomSheetDialog;
    String str_zhuanCe;//专车
    String str_daiJia;//代驾
    String str_huoYun;
    String str_paoTui;
    String str_zhuanxian;
    /**
     * Advert category last queried, such as "daijia" or "zhuanche". isShow compares it with the
     * selected service, and the saved keys use it as a prefix, for example "daijiamaxId" and
     * "daijiashowTime".
     */
    String currentQueryType;
    private long areaId;
    private boolean isToPerson;
    private boolean arrowTop;
    /**
     * While true, dragging the map does not replace the pick-up text with the locating
     * placeholder. The presenter changes it, together with isServiceOnclick, through
     * flowCompelete.
     */
    private boolean isFromSplash;
    //城市数据
    private ArrayList<PhoneBean> list_all;
    /**
     * 显示用的集合（含分组头）
     */
    private ArrayList<PhoneBean> list_show;
    /**
     * 用于判断集合中是否已经存在某一项（必须存头字母）
     */
    public HashMap<String, Integer> map_IsHead;
    private String channelName;
    private String myCity;
    private List<String> titles = new ArrayList<String>();
    //车辆lastClick
    private int lastCarClickPos;
    /**
     * Index of the chosen coupon in the list returned by the coupon query. CouponSelectActivity
     * returns it, loadCoupon resets it to 0 when it lies past the list end, and a tab click resets
     * it to 0 before reloading coupons.
     */
    private int clickPosition;
    // 地图的监听事件用，判断是否改变地址
    private boolean isServiceOnclick;
    List<CarType> carTypes;
    ServiceTypeAdapter horListAdapter;
    private List<Driver> showDrivers;
    private List<FreightType> freightTypes;
    private List<PaotuiType> paotuiTypes;
    private String currentServiceType;
    private boolean isFirstIn;
    private PoiSearch mPoiSearch;
    /**
     * Set by onResume's relocation and by the refresh buttons. The next onMapStatusChangeFinish
     * clears it and skips the reverse geocode, so a programmatic move is not treated as a user
     * drag.
     */
    private boolean isRefreshOnClick;
    private long serverTime;
    private SharedPreferences prefrence;
    private boolean isMapLoaded;
    private RoutePlanSearch mSearch;
    private CheckBox ziDong;
    private CheckBox shouDong;
    //当前选中的标签
    private int currentTypeCode = -1;
    private String currentDetailType;//当前显示的detailType的内容
    private boolean isFreight;
    //火车站、机场的位置信息
    private String stationAddress;
    private double stationLat;
    private double stationLng;
    private BaiduMap mBaiduMap;
    private MapPresenter mapPresenter;
    private Animation fade_in;
    private Animation fade_out;
    /**
     * Set when the fare detail screen opens, so the following onResume does not relocate the user
     * and move the pick-up away from the point the fare was based on.
     */
    private boolean isFromPriceDetail;
    private boolean isFromManually;//判断上车地点是否是当前位置(false)还是手动选择的(true)
    private Animation push_up_in2;
    private Animation push_up_out;
    private String startHint;
    private String endHint;
    private Animation rotate;
    private String hourStr;
    LayoutInflater inflater;
    private TabLayout mTabLayout;
    //不带滚动的布局
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;

    @InjectView(R.id.root_view)
    FrameLayout rootView;


    @InjectView(R.id.get_price_again)
    TextView get_price_again;

    @InjectView(R.id.adv_show)
    RelativeLayout adv_show;
    @InjectView(R.id.advert_vp)
    ViewPager advertVp;
    @InjectView(R.id.advert_layout)
    RelativeLayout advert_layout;
    @InjectView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @InjectView(R.id.bottom_refresh)
    ImageView bottom_refresh;
    @InjectView(R.id.city)
    View city_layout;
    @InjectView(R.id.driver_map_view)
    MapView driver_map_view;
    @InjectView(R.id.ensure)
    Button ensure;
    @InjectView(R.id.et_ban_ci)
    EditText et_ban_ci;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.vp_indicator)
    IndicatorView indicatorView;
    @InjectView(R.id.iv_banci)
    ImageView iv_banci;
    @InjectView(R.id.l_money)
    LinearLayout l_money;
    @InjectView(R.id.phone_LetterIndexView)
    LetterIndexView letterIndexView;
    @InjectView(R.id.phone_listview)
    PinnedSectionListView listView;
    @InjectView(R.id.ll_one)
    View llOne;
    @InjectView(R.id.ll_zuche)
    View ll_zuche;
    @InjectView(R.id.loading_cash)
    ImageView loading_cash;
    @InjectView(R.id.loading_cash_container)
    RelativeLayout loading_cash_container;
    @InjectView(R.id.map_center_point)
    ImageView map_center_point;
    @InjectView(R.id.map_webView)
    WebView map_webView;
    @InjectView(R.id.message_con)
    LinearLayout messageCon;
    @InjectView(R.id.personal_center)
    RelativeLayout personal_center;
    @InjectView(R.id.rg_price)
    RadioGroup rg_price;
    @InjectView(R.id.rl_ban_ci)
    RelativeLayout rl_ban_ci;
    @InjectView(R.id.rl_collect_out_set_place)
    RelativeLayout rl_collect_out_set_place;
    @InjectView(R.id.rl_collect_to_place)
    RelativeLayout rl_collect_to_place;
    @InjectView(R.id.rl_do)
    RelativeLayout rl_do;
    @InjectView(R.id.rl_freight)
    RelativeLayout rl_freight;
    @InjectView(R.id.rl_money_coupon)
    RelativeLayout rl_money_coupon;
    @InjectView(R.id.rl_more)
    RelativeLayout rl_more;
    @InjectView(R.id.rl_out_set_place)
    RelativeLayout rl_out_set_place;
    @InjectView(R.id.rl_person_number)
    RelativeLayout rl_person_number;
    @InjectView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @InjectView(R.id.rl_time)
    RelativeLayout rl_time;
    @InjectView(R.id.rl_to_place)
    RelativeLayout rl_to_place;
    @InjectView(R.id.time_tv)
    TextView time_tv;                           //选择时间按钮
    @InjectView(R.id.total_money)
    TextView total_money;
    @InjectView(R.id.tv_carrying_capacity)
    TextView tv_carrying_capacity;
    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.tv_do)
    TextView tv_do;             //商品详情
    @InjectView(R.id.tv_len_width_height)
    TextView tv_len_width_height;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_normal_routes)
    TextView tv_normal_routes;
    @InjectView(R.id.tv_out_set_place)
    TextView tv_out_set_place;
    @InjectView(R.id.tv_to_place)
    TextView tv_to_place;               //目的地
    @InjectView(R.id.phone_txt_center)
    TextView txt_center;
    //专线
    @InjectView(R.id.zhuanxian_list)
    RecyclerView zhuanxianRecyclerView;
    @InjectView(R.id.zuche_city)
    TextView zuche_city;
    @InjectView(R.id.zuche_list)
    MoreRecyclerView zuche_list;
    @InjectView(R.id.zuche_price)
    TextView zuche_price;
    @InjectView(R.id.zuche_swipe)
    SwipeRefreshLayout zuche_swipe;
    @InjectView(R.id.zuche_tv)
    TextView zuche_tv;

    SplashPresenter splashPresenter;
    private ZhuanxianAdapter zhuanxianAdapter;
    private boolean ptArrowTop;
    private AlertDialog payDialog;
    // 4个支付方式图标
    ImageView pay_type_alipay;
    ImageView pay_type_balance;
    ImageView pay_type_sign;
    ImageView pay_type_wechat;
    /**
     * Chosen payment method: 0 to 3 match the four icons in the pay dialog, and 4 means nothing is
     * chosen yet, which makes the pay button only show a prompt.
     */
    private int payType;
    private AnimationDrawable animationDrawable,cashAnimationDrawable;
    private BitmapCache cache;
    private ImageLoader imageLoader;
    private GetViewAdapter gVadapter;
    private PhoneAdapter phoneAdapter;
    private ZCAdapter zuCheAdapter;
    AdvertAdapter advertAdapter;

    private List<String> zuChecarTypes;
    /**
     * 租车城市选择
     */
    private String zuCheCity;
    /**
     * 租车bottomSheet
     */
    private BottomSheetDialog zuCheBottom;
    private View zuCheBottomContentView;
    private ZuCheTypeAdapter zuCheTypeAdapter;
    private RangeBar zuche_range;
    private String zuBrandNameTemp;
    private String zuBrandName;

    String str_zuCe,str_now;
    String STR_BANRIZU;
    String STR_JIAODUODAN;
    String STR_JIEJI;
    String STR_JIEZHAN;
    String STR_LIJI;
    String STR_RIZU;
    String STR_SONGJI;
    String STR_SONGZHAN;
    String STR_WEIBIEREN;
    String STR_WEIZIJI;
    String STR_YUYUE;

    /**
     * 筛选私有变量
     * 四个有 Temp 结尾的变量是 零时值, 只有用户点击确定时, 才会把这些值付于给上面 4 个没有 Temp 结尾的变量赋值. 没做成功的筛选都应该取消改变的值
     */
    // 最小，最大价格
    private int minPrice = 0, maxPrice = 6;
    //租车变速箱
    private int transmission = 2;
    private int sequence = 0;/*0价格从低到高  1价格从高到低*/
    /**
     * Zero-based page of the rental list. Every filter, city, sort or pull-to-refresh change
     * resets it to 0, and load-more increments it only after a full page has arrived.
     */
    private int zuChePage = 0;
    //租车数据
    private int limit = 10, zuBrandId = -1;

    // what: 3 = query nearby drivers, 4 = destination chosen, 6 = start place chosen,
    // 8 = coupon selected, 9 = no coupon available, 10 = refresh contact list
    Handler handler = new Handler(new Handler.Callback() {
        // The Handler is created while the activity object is built on the main thread, so
        // messages sent from the contact-list thread or from network callbacks are handled on that
        // thread. Returning false lets Handler.handleMessage run after this callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Refreshes nearby drivers. For the str_daiJia tab the coordinates come from the
                // message bundle; for the str_zhuanCe tab they come from the startLat/startLng
                // fields. Other services query nothing here.
                case 3: {
                    Bundle data = msg.getData();
                    double lat = data.getDouble("lat", 0.0);
                    double lng = data.getDouble("lng", 0.0);
                    if (currentServiceType.equals(str_daiJia)) {
                        mapPresenter.queryDaijiaDriver(String.valueOf(lat), String.valueOf(lng));
                        break;
                    }
                    if (currentServiceType.equals(str_zhuanCe)) {
                        mapPresenter.queryZhuancheUpDrivers(startLng, startLat);
                    }
                    break;
                }
                // When the detail type is STR_SONGJI or STR_SONGZHAN, the picked point goes into
                // the airport or station fields instead of endLat/endLng, so the plain end point
                // stays untouched. Only the plain branch also keeps the detail line.
                case 4: {
                    Bundle data = msg.getData();
                    String addr;
                    if (currentDetailType != null && currentDetailType.equals(STR_SONGJI)) {
                        airportLat = data.getDouble("lat", 0.0);
                        airportLng = data.getDouble("lng", 0.0);
                        airportAddress = data.getString("business");
                        addr = airportAddress;
                    } else if (currentDetailType != null && currentDetailType.equals(STR_SONGZHAN)) {
                        stationLat = data.getDouble("lat", 0.0);
                        stationLng = data.getDouble("lng", 0.0);
                        stationAddress = data.getString("business");
                        addr = stationAddress;
                    } else {
                        endLat = data.getDouble("lat", 0.0);
                        endLng = data.getDouble("lng", 0.0);
                        endAddress = data.getString("business");
                        addr = endAddress;
                        endDetailAddress = data.getString("detail");
                    }
                    // The business name is preferred for display, and the detail line is used when
                    // the name is blank. estimateThePrice then requests a new fare with the
                    // updated point.
                    if (StringUtils.isBlank(addr)) {
                        tv_to_place.setText(data.getString("detail"));
                    } else {
                        tv_to_place.setText(addr);
                    }
                    estimateThePrice();
                    break;
                }
                // Mirror of case 4 for the pick-up side, with STR_JIEJI and STR_JIEZHAN. The
                // no_place_info placeholder is stored as an empty detail, so later readers of
                // startDetailAddress see an empty string rather than the placeholder text.
                case 6: {
                    Bundle data = msg.getData();
                    String addr;
                    if (currentDetailType != null && currentDetailType.equals(STR_JIEJI)) {
                        airportLat = data.getDouble("lat", 0.0);
                        airportLng = data.getDouble("lng", 0.0);
                        airportAddress = data.getString("business");
                        addr = airportAddress;
                    } else if (currentDetailType != null && currentDetailType.equals(STR_JIEZHAN)) {
                        stationLat = data.getDouble("lat", 0.0);
                        stationLng = data.getDouble("lng", 0.0);
                        stationAddress = data.getString("business");
                        addr = stationAddress;
                    } else {
                        startLat = data.getDouble("lat", 0.0);
                        startLng = data.getDouble("lng", 0.0);
                        startAddress = data.getString("business");
                        addr = startAddress;
                        String detail = data.getString("detail");
                        if (detail != null && !detail.equals(getResources().getString(R.string.no_place_info))) {
                            startDetailAddress = data.getString("detail");
                        } else {
                            startDetailAddress = "";
                        }
                    }
                    // The driver query always uses startLat/startLng. In the airport and station
                    // branches above, those fields keep the value they had before the pick.
                    if (currentServiceType.equals(str_daiJia)) {
                        mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                    } else if (currentServiceType.equals(str_zhuanCe)) {
                        mapPresenter.queryZhuancheUpDrivers(startLng, startLat);
                    }
                    if (StringUtils.isBlank(addr)) {
                        tv_out_set_place.setText(data.getString("detail"));
                    } else {
                        tv_out_set_place.setText(addr);
                    }
                    estimateThePrice();
                    break;
                }
                // Shows the coupon returned by CouponSelectActivity. Type 1 shows couponMoney with
                // the price2 suffix and type 0 shows couponDiscount with the price suffix; a zero
                // amount leaves the text unchanged.
                case 8:
                    if (couponType == 1 && couponMoney != 0.0) {
                        tv_coupon.setText(getResources().getString(R.string.choice)
                                + couponMoney
                                + getResources().getString(R.string.price2));
                        break;
                    }
                    if (couponType == 0 && couponDiscount != 0.0) {
                        tv_coupon.setText(getResources().getString(R.string.choice)
                                + couponDiscount
                                + getResources().getString(R.string.price));
                    }
                    break;
                // Sent when no coupon applies or the coupon query fails. All four coupon fields
                // are cleared together, so showShouldCash and showPayDialog see couponId 0, and
                // the coupon text stops reacting to taps.
                case 9: {
                    couponId = 0L;
                    couponMoney = 0.0;
                    couponDiscount = 0.0;
                    couponType = 0;
                    tv_coupon.setClickable(false);
                    tv_coupon.setText(getResources().getString(R.string.no_coupons));
                    break;
                }
                // phoneAdapter was created in initZucheData over the same list and map objects
                // that the runnable fills, so only the adapter needs to be attached here.
                case 10:
                    if (phoneAdapter != null) {
                        listView.setAdapter(phoneAdapter);//城市在后台线程里装好后才交给列表
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    // Takes the first POI with a location and an address as the station or airport for the current detail type
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // For STR_JIEZHAN and STR_JIEJI the result fills the pick-up text; for STR_SONGZHAN
            // and STR_SONGJI it fills the drop-off text. The POI's name, not its address, is
            // stored as the label, and a result with no qualifying POI changes nothing.
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                Iterator<PoiInfo> iterator = poiResult.getAllPoi().iterator();
                PoiInfo poi;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    poi = iterator.next();
                } while (poi.location == null || !StringUtils.isNotBlank(poi.address));
                if (currentDetailType.equals(STR_JIEZHAN)) {
                    stationLat = poi.location.latitude;
                    stationLng = poi.location.longitude;
                    stationAddress = poi.name;
                    tv_out_set_place.setText(stationAddress);
                    return;
                }
                if (currentDetailType.equals(STR_SONGZHAN)) {
                    stationLat = poi.location.latitude;
                    stationLng = poi.location.longitude;
                    stationAddress = poi.name;
                    tv_to_place.setText(stationAddress);
                    return;
                }
                if (currentDetailType.equals(STR_JIEJI)) {
                    airportLat = poi.location.latitude;
                    airportLng = poi.location.longitude;
                    airportAddress = poi.name;
                    tv_out_set_place.setText(airportAddress);
                    return;
                }
                if (currentDetailType.equals(STR_SONGJI)) {
                    airportLat = poi.location.latitude;
                    airportLng = poi.location.longitude;
                    airportAddress = poi.name;
                    tv_to_place.setText(airportAddress);
                }
            }
        }

        // This callback and the indoor one below only dismiss the loading indicator; neither
        // stores anything.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            hideLoading(MapActivity.this);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            hideLoading(MapActivity.this);
        }
    };

    @OnClick(R.id.close_advert)
    void closeAdvertLayout() {
        hideAdvert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);
        // All labels are read before initServiceView and setViews run, because tab building,
        // setTabLayout and every service comparison use these strings. hourStr starts equal to
        // str_now, so showTime reports "now" until a time is picked.
        str_zhuanCe = getResources().getString(R.string.zhuance);
        str_huoYun = getResources().getString(R.string.huoyun);
        str_daiJia = getResources().getString(R.string.daijia);
        str_zuCe = getResources().getString(R.string.zuce);
        str_paoTui = getResources().getString(R.string.paoTui);
        str_zhuanxian = getString(R.string.special_line);
        str_now = getResources().getString(R.string.now);
        hourStr = getResources().getString(R.string.now);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);
        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);
        STR_WEIZIJI = getString(R.string.wei_zi_ji);
        STR_WEIBIEREN = getString(R.string.wei_bie_ren);
        STR_JIAODUODAN = getString(R.string.jiao_duo_dan);
        isFreight = false;
        isPaotui = false;
        isFirstIn = true;
        isFromSplash = true;
        isServiceOnclick = false;
        lastFreightClickPos = 0;
        lastCarClickPos = 0;
        lastPtClickPos = 0;
        // The Volley queue and BitmapCache back the ImageLoader that onMarkerClick uses to fetch
        // driver photos.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        cache = new BitmapCache();
        imageLoader = new ImageLoader(requestQueue, cache);
        mBaiduMap = driver_map_view.getMap();
        mBaiduMap.setBuildingsEnabled(true);
        //开启我的位置
        mBaiduMap.setMyLocationEnabled(true);
        splashPresenter = new SplashPresenter(this);
        inflater = LayoutInflater.from(this);
        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        isToPerson = true;
        // The presenter receives this activity as view and context plus the map. It must exist
        // before initServiceView, because initZhuanXianRecycler fetches lines through it
        // immediately and initAdvert queries adverts through it.
        mapPresenter = new MapPresenter(this, this, mBaiduMap, this);
        // Centres the map on the last stored location and seeds startLat/startLng before any
        // driver or price query runs.
        showMyLocation();
        prefrence = getMyPreferences();
        isMapLoaded = false;
        // Route search used by estimateThePrice. Its results arrive in onGetDrivingRouteResult
        // because this activity is registered as the listener.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        // Order matters. initData fills the label arrays that setViews and initDetail read,
        // initServiceView builds the tabs, initView registers the map-loaded callback that issues
        // the first queries, and the click and map listeners come last.
        initData();
        initServiceView();
        initView();
        setLisenter();
        setMapLinsenter();
        /**
         * 初始化广告界面
         */
        initAdvert();
        // The POI search serves only searchSomeSite, whose results go to poiListener.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    //广告处理
    private void initAdvert() {
        // The advert pager keeps up to four pages alive on each side of the visible one. The first
        // advert query uses the "daijia" category at the stored location, and its answer arrives
        // in advertReady.
        advertAdapter = new AdvertAdapter(this);
        advertVp.setAdapter(advertAdapter);
        advertVp.setOffscreenPageLimit(4);
        SharedPreferences preferences = getMyPreferences();
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        currentQueryType = "daijia";
        mapPresenter.queryActivityByService("", currentQueryType, lat, lng);
        // A tap on an advert with a blank link is ignored. Otherwise the link opens in
        // WebBrowserActivity with the active title.
        advertAdapter.setOnItemClickListener(new AdvertAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String chainedUrl) {
                Intent intent = new Intent(MapActivity.this, WebBrowserActivity.class);
                intent.putExtra("title", getResources().getString(R.string.active));
                if (!StringUtils.isBlank(chainedUrl)) {
                    intent.putExtra("url", chainedUrl);
                    startActivity(intent);
                }
            }
        });

        // The pop-up appears only if isShow still holds when the adapter reports it is finished.
        // Then the max id and the current time are saved under the query type, which advertReady
        // and isNextDay compare against next time.
        advertAdapter.setOnFinishListener(new AdvertAdapter.OnFinishListener() {
            @Override
            public void onFinish() {
                if (isShow()) {
                    showAdvert();
                    SharedPreferences.Editor editor = getPreferencesEditor();
                    editor.putLong(currentQueryType + "maxId", mMax);
                    editor.putLong(currentQueryType + "showTime", System.currentTimeMillis());
                    editor.apply();
                }
            }
        });

        advertVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the page indicator dots in step with the visible advert page.
                indicatorView.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 查询广告
     */
    private void queryAdvertType(String type) {
        // The type is recorded before querying, so advertReady and isShow judge the asynchronous
        // result against this category.
        currentQueryType = type;
        SharedPreferences preferences = getMyPreferences();
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        mapPresenter.queryActivityByService("", type, lat, lng);
    }

    /**
     * Builds the sectioned city list for the rental panel on a plain thread started by
     * initZucheData, then hands it to the main thread through message 10.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String[] str = getResources().getStringArray(R.array.phone_all);
            for (String aStr : str) {
                PhoneBean cityBean = new PhoneBean();
                cityBean.setName(aStr);
                list_all.add(cityBean);

            }
            // 排序（实现了中英文混排）
            MemberSortUtil sortUtil = new MemberSortUtil();
            Collections.sort(list_all, sortUtil);

            // For each city whose head character has no header yet, a header row (type 1, same
            // name) is inserted first and its index in list_show is recorded. If head characters
            // match, sorted A1, A2, B1 becomes header A, A1, A2, header B, B1, with A at index 0
            // and B at index 3.
            for (int i = 0; i < list_all.size(); i++) {
                PhoneBean cityBean = list_all.get(i);
                if (!map_IsHead.containsKey(cityBean.getHeadChar())) {
                    PhoneBean cityBean1 = new PhoneBean();
                    cityBean1.setName(cityBean.getName());
                    cityBean1.setType(1);
                    list_show.add(cityBean1);
                    map_IsHead.put(cityBean1.getHeadChar(), list_show.size() - 1);
                }
                list_show.add(cityBean);
            }
            // The finished lists are handed over by message, so listView is never touched from
            // this thread.
            handler.sendEmptyMessage(10);
        }
    };

    /**
     * 判断是否是下一天
     *
     * @return 是true, 否则false
     */
    private boolean isNextDay(String type) {
        long t = System.currentTimeMillis();
        Date date = new Date(t);
        Calendar currentDay = Calendar.getInstance();
        currentDay.setTime(date);

        SharedPreferences preferences = getMyPreferences();
        // With no stored time the default 0 is the epoch, so the result is true. The stored moment
        // is moved to 00:00:00 of the following day, with Calendar rolling the month if needed.
        // For example, a pop-up shown at 15:00 makes the next advert day start at the coming
        // midnight, and the method returns whether now is after that.
        long time = preferences.getLong(type + "showTime", 0);
        Date date1 = new Date(time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(date1);
        yesterday.set(Calendar.YEAR, yesterday.get(Calendar.YEAR));
        yesterday.set(Calendar.MONTH, yesterday.get(Calendar.MONTH));
        yesterday.set(Calendar.DAY_OF_MONTH, yesterday.get(Calendar.DAY_OF_MONTH) + 1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        return currentDay.after(yesterday);
    }

    private void fuckTheManyParams() {
        // Loads the passenger data that callDaiJia sends with an order. With no stored member row
        // it shows a re-login message, clears the login flag, closes every activity and restarts
        // from SplashActivity.
        Member member = Member.findOne(passengerId);
        if (member == null) {
            ToastUtil.showMessage(this, getResources().getString(R.string.re_login));
            SharedPreferences sharedPreferences = getMyPreferences();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("login", false);
            editor.apply();
            AppManager.getAppManager().finishAllActivity();
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        } else {
            passengerName = member.memberName;
            passengerPhone = prefrence.getString("phone", "");
            companyId = getMyPreferences().getLong("companyID", 0);
            companyName = getMyPreferences().getString("companyName", "");
            // The channel name is fixed, and budgetPay starts at 0 here before callDaiJia takes
            // the fare from the presenter.
            channelName = "APP预约";
            budgetPay = 0;
        }

    }

    private void initData() {

        // Reads all stored car, freight and PaotuiType rows and builds a label array for each in
        // the same order. Freight types that can enter town get a fixed suffix appended to their
        // label.
        carTypes = CarType.findAll();
        zhuancheDetailStr = new String[carTypes.size()];
        for (int i = 0; i < carTypes.size(); i++) {
            zhuancheDetailStr[i] = carTypes.get(i).getName();
        }

        freightTypes = FreightType.findAll();
        freightDetailStr = new String[freightTypes.size()];
        for (int i = 0; i < freightTypes.size(); i++) {
            String cangotoTown = "";
            if (freightTypes.get(i).cangointotown) {
                cangotoTown = "入城";
            }
            freightDetailStr[i] = freightTypes.get(i).getTypeName() + cangotoTown;
        }
        paotuiTypes = PaotuiType.findAll();
        paotuiDetailStr = new String[paotuiTypes.size()];
        for (int i = 0; i < paotuiTypes.size(); i++) {
            paotuiDetailStr[i] = paotuiTypes.get(i).typeName;
        }
    }

    /**
     * 根据服务类型构建对应的类型列表
     *
     * @param serviceType 服务类型字段（"zhuanche"、"freight"、"paotui"）
     */
    private void initDetail(String serviceType) {
        lastPtClickPos = 0;
        lastCarClickPos = 0;
        lastFreightClickPos = 0;
        // Estimates the list width as one measured item width per label plus the measured text
        // width of every label at the item's text size. Items 40 px wide with labels measuring 30,
        // 30 and 45 px give 3 × 40 + 105 = 225 px.
        int width = 0;
        final View detailView = inflater.inflate(R.layout.item_service_type, null);
        TextView txt = (TextView) detailView.findViewById(R.id.service_type);
        HorizontalListView listView = new HorizontalListView(this);
        Paint paint = new Paint();
        paint.setTextSize(txt.getTextSize());
        float txtWidth = 0.0f;
        if (serviceType.equals("zhuanche")) {
            width = getViewWidth(detailView) * zhuancheDetailStr.length;
            for (int i = 0; i < zhuancheDetailStr.length; i++) {
                txtWidth += paint.measureText(zhuancheDetailStr[i]);
            }
            width += txtWidth;
        } else if (serviceType.equals("freight")) {
            width = getViewWidth(detailView) * freightDetailStr.length;
            for (int i = 0; i < freightDetailStr.length; i++) {
                txtWidth += paint.measureText(freightDetailStr[i]);
            }
            width += txtWidth;
        } else if (serviceType.equals("paotui")) {
            width = getViewWidth(detailView) * paotuiDetailStr.length;
            for (int i = 0; i < paotuiDetailStr.length; i++) {
                txtWidth += paint.measureText(paotuiDetailStr[i]);
            }
            width += txtWidth;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        LogUtil.e("abcd", "screenWidth--->" + screenWidth + "--width--->" + width);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        params.topMargin = 3;
        listView.setLayoutParams(params);
        // Choosing one service clears the selected type strings of the other two, so only the
        // active service keeps a selected type.
        if (serviceType.equals("zhuanche")) {
            horListAdapter = new ServiceTypeAdapter(this, zhuancheDetailStr);
            freightTypeStr = "";
            paotuiTypeStr = "";
        } else if (serviceType.equals("freight")) {
            horListAdapter = new ServiceTypeAdapter(this, freightDetailStr);
            carTypeStr = "";
            paotuiTypeStr = "";
        } else if (serviceType.equals("paotui")) {
            horListAdapter = new ServiceTypeAdapter(this, paotuiDetailStr);
            carTypeStr = "";
            freightTypeStr = "";
            // With no stored PaotuiType rows the method returns before the adapter is applied.
            // Otherwise the first type's id, start hint and label become the current selection,
            // and a missing end hint falls back to tast_end, prefixed by please_choice.
            if (paotuiTypes.size() == 0) {
                return;
            }
            paotuiId = paotuiTypes.get(lastPtClickPos).id;
            startHint = PaotuiType.findAll().get(lastPtClickPos).startHint;
            String h = PaotuiType.findAll().get(lastPtClickPos).endHint;
            if (h == null) {
                h = getString(R.string.tast_end);
            }
            endHint = getResources().getString(R.string.please_choice) + h;
            paotuiTypeStr = paotuiDetailStr[lastPtClickPos];
        }
        listView.setAdapter(horListAdapter);
    }

    /**
     * 初始化服务器类型是用哪个
     */
    private void initServiceView() {
        SharedPreferences preferences = getMyPreferences();
        boolean daijia = preferences.getBoolean("daijia", false);
        boolean zhuanche = preferences.getBoolean("zhuanche", false);
        boolean zuche = preferences.getBoolean("zuche", false);
        boolean paotui = preferences.getBoolean("paotui", false);
        boolean freight = preferences.getBoolean("freight", false);
        boolean zhuanxian = preferences.getBoolean("zhuanxian", false);
        // Tabs are appended in a fixed order. Only addDaijia marks its tab selected and sets up
        // the screen during construction, so when str_daiJia is enabled it is the default service.
        listServiceTypes = new ArrayList<>();
        addDaijia(daijia);
        addZhuanche(zhuanche);
        addZuche(zuche);
        addPaotui(paotui);
        addFreight(freight);
        addZhuanXian(zhuanxian);
        if (!freight && !daijia && !zhuanche && !paotui) {
            // 没有地图类业务时隐藏底部栏和webview
            bottom_layout.setVisibility(View.GONE);
            map_webView.setVisibility(View.GONE);
        }
        //专线
        if (listServiceTypes.size() == 1 && zhuanxian) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            currentServiceType = getString(R.string.special_line);
        } else if (listServiceTypes.size() == 1 && zuche) {
            ll_zuche.setVisibility(View.VISIBLE);
            currentServiceType = getString(R.string.zuce);
        }
        // A custom web tab is added only when both a title and content are stored. It comes after
        // the service tabs and counts in listServiceTypes, which affects the single-entry checks
        // below.
        String customTitle = preferences.getString("customTitle", "");
        String customContent = preferences.getString("customContent", "");
        if (!TextUtils.isEmpty(customTitle) && !TextUtils.isEmpty(customContent)) {
            addInform(customTitle);
            initWebView();
            loadUrl(customContent);
        }

        // With at most one entry the tab row is hidden, and the single panel gets a 50 dp top
        // margin in its place, for example 150 px on a screen with density 3.0.
        if (listServiceTypes.size() <= 1) {
            llOne.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            params.setMargins(0, top, 0, 0);
            if (zhuanxian) {
                swipeRefreshLayout.setLayoutParams(params);
            } else if (zuche) {
                ll_zuche.setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Forwards the destroy step to the MapView, as onResume and onPause forward theirs, before
        // the activity itself finishes.
        if (driver_map_view != null) {
            driver_map_view.onDestroy();
        }
        super.onDestroy();
    }

    private void addInform(String title) {
        // Adds a tab that shows map_webView. As the first and only entry it shows the web view at
        // once, and its click restyles every tab and hides the special-line and rental panels.
        listServiceTypes.add(title);
        final View infoService = inflater.inflate(R.layout.item_service_type, null);
        final TextView txtinfo = (TextView) infoService.findViewById(R.id.service_type);
        txtinfo.setText(title);
        txtinfo.setTextColor(getResources().getColor(R.color.black_bg));
        txtinfo.setBackgroundDrawable(null);
        //判断集合长度加载布局
        if (listServiceTypes.size() == 1) {
            map_webView.setVisibility(View.VISIBLE);
        }
        noScrollContainer.addView(infoService);
        infoService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                    TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                    txt.setBackgroundDrawable(null);
                    txt.setTextColor(getResources().getColor(R.color.black_bg));
                }
                txtinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                txtinfo.setTextColor(getResources().getColor(R.color.white));
                map_webView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_zuche.setVisibility(View.GONE);
            }
        });
    }

    private void initWebView() {
        // JavaScript is enabled before the page loads. The client's onPageFinished hides the
        // loading overlay that loadUrl shows.
        map_webView.getSettings().setJavaScriptEnabled(true);
        if (map_webView != null) {
            map_webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    hideLoading(MapActivity.this);
                }
            });
        }
    }

    /**
     * Load the given url into the web view
     */
    public void loadUrl(String url) {
        // The loading overlay is shown after loading starts and stays until onPageFinished. reload
        // then requests the same page again.
        if (map_webView != null) {
            map_webView.loadUrl(url);
            showLoading(MapActivity.this);
            map_webView.reload();
        }
    }

    private void addDaijia(boolean havDaijiaServo) {
        if (havDaijiaServo) {
            listServiceTypes.add(str_daiJia);//选择服务的临时容器
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_daiJia);
            txtdaijia.setTextColor(getResources().getColor(R.color.white));
            txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            // This is the one tab selected while onCreate is still running: it sets
            // currentServiceType and calls setViews(2) during construction.
            currentServiceType = str_daiJia;
            setViews(2);
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setViews(2);
                    map_webView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);
                    isServiceOnclick = true;
                    isFreight = false;
                    isPaotui = false;
                    currentServiceType = str_daiJia;
                    // A logged-in user first gets coupons loaded, with clickPosition reset so the
                    // first coupon is used, and the coupon callback then estimates the fare.
                    // Otherwise the coupon text invites a login and only the fare is estimated.
                    if (getMyPreferences().getBoolean("login", false)) {
                        clickPosition = 0;
                        loadCoupon();//加载代金券信息
                    } else {
                        tv_coupon.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_tips) + "</u>"));
                        estimateThePrice();//得到预估价格
                    }
                    // Every tab in the container is reset to the unselected style before this one
                    // is highlighted. The other tab handlers repeat this same loop.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                    queryAdvertType("daijia");

                }
            });
        }


    }

    private void addZhuanche(boolean havaZhuancheServo) {
        if (havaZhuancheServo) {
            listServiceTypes.add(str_zhuanCe);
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText(str_zhuanCe);
            txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
            txtzhuanche.setBackgroundDrawable(null);
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map_webView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);

                    // setViews(1) rebuilds the detail tabs and clears the end point, then
                    // initDetail resets the type positions to 0.
                    setViews(1);
                    initDetail("zhuanche");
                    mapPresenter.queryZhuancheUpDrivers(startLng, startLat);
                    queryAdvertType("zhuanche");
                    isServiceOnclick = true;
                    isFreight = false;
                    isPaotui = false;
                    currentServiceType = str_zhuanCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));


                    // After that reset the first car type becomes the selection. carTypeStr must
                    // be non-blank for getPrice to request a fare on this tab.
                    if (carTypes.size() != 0) {
                        carTypeStr =zhuancheDetailStr[lastCarClickPos];
                        carTypeId = CarType.findAll().get(lastCarClickPos).carTypeId;
                    }

                }
            });
        }


    }

    private void addFreight(boolean havFreightServo) {
        if (havFreightServo) {
            listServiceTypes.add(str_huoYun);
            View freightService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtfreight = (TextView) freightService.findViewById(R.id.service_type);
            txtfreight.setText(str_huoYun);
            txtfreight.setTextColor(getResources().getColor(R.color.black_bg));
            txtfreight.setBackgroundDrawable(null);
            noScrollContainer.addView(freightService);
            freightService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map_webView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);

                    // initDetail("freight") runs, then setViews(4) fills the tabs with
                    // freightDetailStr. Adverts are only queried when freight types exist.
                    initDetail("freight");
                    setViews(4);
                    isServiceOnclick = true;
                    isFreight = true;
                    isPaotui = false;
                    currentServiceType = str_huoYun;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtfreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtfreight.setTextColor(getResources().getColor(R.color.white));
                    if (freightTypes.size() != 0) {
                        queryAdvertType("freight");
                    }

                }
            });
        }


    }

    private void addPaotui(boolean havPaotuiServo) {
        if (havPaotuiServo) {
            listServiceTypes.add(str_paoTui);
            View ptService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtpaotui = (TextView) ptService.findViewById(R.id.service_type);
            txtpaotui.setText(str_paoTui);
            txtpaotui.setTextColor(getResources().getColor(R.color.black_bg));
            txtpaotui.setBackgroundDrawable(null);
            noScrollContainer.addView(ptService);
            ptService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    map_webView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);

                    isServiceOnclick = true;
                    // initDetail must run before setViews(3), because it sets endHint and setViews
                    // writes that hint into the drop-off field. Errand drivers for companyId are
                    // then queried around the pick-up point.
                    initDetail("paotui");
                    setViews(3);
                    isFreight = false;
                    isPaotui = true;
                    currentServiceType = str_paoTui;


                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtpaotui.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtpaotui.setTextColor(getResources().getColor(R.color.white));

                    mapPresenter.queryPaotuiDriver(companyId, startLat, startLng);
                    queryAdvertType("paotui");

                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice banner follows the stored flag, with new_notify as the fallback text.
        if (getMyPreferences().getBoolean("haveNewNotice", false)) {
            messageCon.setVisibility(View.VISIBLE);
            String s = getMyPreferences().getString("notiMessage", getString(R.string.new_notify));
            tv_msg.setText(s);
        } else {
            messageCon.setVisibility(View.GONE);
        }

        driver_map_view.onResume();
        // Relocates on every resume except the first and except returns from a manual address
        // pick, the fare detail screen or the coupon screen, so a chosen point is not overwritten.
        // isRefreshOnClick keeps the resulting map move from counting as a drag.
        if (!isFirstIn&&!isFromManually&&!isFromPriceDetail&&!isFromCouponActivity){
            mapPresenter.locateMeAndQuery(this);
            isRefreshOnClick=true;
        }
        // These three flags are cleared for the next resume. isFromCouponActivity is cleared only
        // in the coupon branch below, which still needs to read it.
        isFromManually = false;
        isFirstIn = false;
        isFromPriceDetail=false;

        // The member id is read again because a login screen may have just finished.
        passengerId = prefrence.getLong("memberID", 0);
        // Before the map has loaded, onMapLoaded runs the first coupon query itself, so this block
        // only reloads coupons on later resumes.
        if (isMapLoaded) {
            if (!getMyPreferences().getBoolean("login", false)) {
                tv_coupon.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_tips) + "</u>"));
            } else {
                if (!isFromCouponActivity) { //重新加载代驾券
                    loadCoupon();
                } else {
                    isFromCouponActivity = false;
                }

            }
        }

    }

    private void setLisenter() {
        adv_show.setOnClickListener(this);
        personal_center.setOnClickListener(this);
        bottom_refresh.setOnClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        rl_to_place.setOnClickListener(this);
        rl_out_set_place.setOnClickListener(this);
        rl_collect_out_set_place.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        rl_collect_to_place.setOnClickListener(this);
        l_money.setOnClickListener(this);
        tv_normal_routes.setOnClickListener(this);
        tv_do.setOnClickListener(this);
        messageCon.setOnClickListener(this);
    }

    private void initView() {
        driver_map_view.showZoomControls(false);
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Marks the map as loaded so onResume may reload coupons. The first entry of
                // listServiceTypes then decides which drivers and data load first.
                isMapLoaded = true;
                if (listServiceTypes != null && listServiceTypes.size() != 0) {
                    //默认第一个服务时 根据第一个服务加载服务所需信息
                    if (listServiceTypes.get(0).equals(str_daiJia)) {
                        currentServiceType = str_daiJia;
                        mapPresenter.queryDaijiaDriver(String.valueOf(startLat), String.valueOf(startLng));
                        if (getMyPreferences().getBoolean("login", false)) {
                            clickPosition = 0;
                            loadCoupon();          //加载代金券信息
                        } else {
                            tv_coupon.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_tips) + "</u>"));
                            estimateThePrice();       //得到预估价格
                        }

                    } else if (listServiceTypes.get(0).equals(str_zhuanCe)) {//专车服务
                        currentServiceType = str_zhuanCe;
                        mapPresenter.queryZhuancheUpDrivers(startLng, startLat);
                    } else if (listServiceTypes.get(0).equals(str_huoYun)) {
                        currentServiceType = str_huoYun;
                        // For freight, the first freight type becomes the selection and drivers of
                        // that type are queried. Its capacity and size are shown only when no
                        // freight label was chosen yet, and horListAdapter is rebuilt so that
                        // singleChoice(0) marks that item.
                        if (FreightType.findAll().size() != 0 && freightTypes != null && freightTypes.size() != 0) {
                            freightId = freightTypes.get(0).getId();
                            mapPresenter.queryFreightDriver(startLat, startLng, freightId);
                            if (StringUtils.isBlank(freightTypeStr)) {
                                tv_carrying_capacity.setText(String.format(getResources().getString(R.string.load_weight), String.valueOf(freightTypes.get(0).getCarryingCapacity())));
                                tv_len_width_height.setText(getResources().getString(R.string.size) + freightTypes.get(0).getLen() + "*" + freightTypes.get(0).getWidth() + "*" + freightTypes.get(0).getHeight());
                                freightTypeStr = freightDetailStr[0];
                                initDetail("freight");
                                horListAdapter.singleChoice(0);
                            }
                        }
                    } else if (listServiceTypes.get(0).equals(str_paoTui)) {
                        currentServiceType = str_paoTui;
                        // For errands, the first type's id and start hint become current and
                        // drivers are queried. A missing end hint falls back to tast_end, and the
                        // label and adapter are set only when no label was chosen yet.
                        if (PaotuiType.findAll().size() != 0 && paotuiTypes != null && paotuiTypes.size() != 0) {
                            paotuiId = paotuiTypes.get(0).id;
                            startHint = PaotuiType.findAll().get(0).startHint;
                            String h = PaotuiType.findAll().get(lastPtClickPos).endHint;
                            if (h == null) {
                                h = getString(R.string.tast_end);
                            }
                            endHint = getResources().getString(R.string.please_choice)+h;
                            mapPresenter.queryPaotuiDriver(companyId, startLat, startLng);
                            if (StringUtils.isBlank(paotuiTypeStr)) {
                                paotuiTypeStr = paotuiDetailStr[0];
                                initDetail("paotui");
                                horListAdapter.singleChoice(0);
                            }
                        }
                    }

                }
            }
        });
    }

    private void loadCoupon() {
        tv_coupon.setClickable(true);
        // Only str_daiJia and str_zhuanCe use coupons. Every other service gets message 9, which
        // clears the coupon state.
        if (!(currentServiceType.equals(str_daiJia)) && !(currentServiceType.equals(str_zhuanCe))) {
            handler.sendEmptyMessage(9);
        } else {
            String url;

            if (currentServiceType.equals(str_daiJia)) {
                url = "http://taxi.example:80/api/daijia";
            } else {
                url = "http://taxi.example:80/api/zhuanche";
            }

            // The query is made per member id. On success, estimateThePrice runs from the
            // UI-thread runnable below; on either kind of error, message 9 only clears the coupon.
            Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
                @Override
                public void doSuccess(JsonElement data) {
                    JsonArray ja = data.getAsJsonArray();
                    Gson gson = new Gson();
                    List<MyCoupon> coupons = new ArrayList<MyCoupon>();
                    for (int i = 0; i < ja.size(); i++) {
                        JsonElement jb = ja.get(i);
                        MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                        coupons.add(myCoupon);
                    }
                    // A final one-element array holds the chosen coupon so the anonymous runnable
                    // can read it.
                    final MyCoupon[] firstCoupon = new MyCoupon[1];
                    if (coupons.size() > 0) {
                        // A saved position past the end falls back to the first coupon, for
                        // example position 3 when only two coupons come back.
                        if (clickPosition > coupons.size() - 1) {
                            clickPosition = 0;
                        }
                        firstCoupon[0] = coupons.get(clickPosition);
                        couponId = firstCoupon[0].couponId;
                        couponMoney = firstCoupon[0].couponMoney;
                        couponType = firstCoupon[0].couponType;
                        couponDiscount = firstCoupon[0].couponDiscount;
                        tv_coupon.setClickable(true);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (firstCoupon[0] != null) {
                                if (couponType == 0) {
                                    tv_coupon.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                                } else if (couponType == 1) {
                                    tv_coupon.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                                }
                            } else {
                                couponId = 0;
                                couponMoney = 0;
                                couponDiscount = 0;
                                couponType = 0;
                                tv_coupon.setClickable(false);
                                tv_coupon.setText(getResources().getString(R.string.no_coupons));
                            }

                            estimateThePrice();//得到预估价格
                        }
                    });
                }

                @Override
                public void doError(String message) {
                    handler.sendEmptyMessage(9);
                }

                @Override
                public void connErr() {
                    handler.sendEmptyMessage(9);
                }
            });

        }
    }

    private void showMyLocation() {
        SharedPreferences preferences = getMyPreferences();
        // Coordinates are stored as floats and widened back to double here; they are 0 when
        // nothing has been saved yet.
        double lat = (double) preferences.getFloat("lat", 0);
        double lng = (double) preferences.getFloat("lng", 0);
        float direction = preferences.getFloat("direction", 0);
        startLat = lat;
        startLng = lng;
        MyLocationData locData = new MyLocationData.Builder()
                .direction(direction).latitude(lat)
                .longitude(lng).build();
        mBaiduMap.setMyLocationData(locData);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLng(new LatLng(lat, lng)));
    }

    @Override
    public void showDriverNumber(String number, String unitTxt, String msg, double lat, double lng) {
        View v = LayoutInflater.from(this).inflate(R.layout.map_pop_have_driver, null);
        TextView driverNumber = (TextView) v.findViewById(R.id.driver_number);
        TextView hereService = (TextView) v.findViewById(R.id.service_here);
        TextView unit = (TextView) v.findViewById(R.id.unit);
        driverNumber.setText(Html.fromHtml(number));
        hereService.setText(msg);
        unit.setText(unitTxt);
        // The window is offset by minus the centre pin's height minus 10 px, relative to the given
        // point. A 60 px pin gives -70.
        nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -map_center_point.getHeight() - 10, null);
        mBaiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    @Override
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    @Override
    public void flowCompelete(boolean isFromSplash,boolean isServiceOnclick) {
        // Called by the presenter to set the two flags that decide whether dragging the map shows
        // the locating placeholder.
        this.isFromSplash = isFromSplash;
        this.isServiceOnclick=isServiceOnclick;
    }

    @Override
    public long getFreightId() {
        return freightId;
    }

    @Override
    public void ptShowStartAddr(double lat, double lng) {
        View v = LayoutInflater.from(this).inflate(R.layout.pt_pop_win, null);
        TextView startPos = (TextView) v.findViewById(R.id.start_pos);
        TextView posTxt= (TextView) v.findViewById(R.id.pos_txt);
        // The label is the PaotuiType start hint, or start_place when the hint is empty. The
        // address prefers startAddress and falls back to the detail line.
        if(TextUtils.isEmpty(startHint)){
            posTxt.setText(getString(R.string.start_place));
        }else {
            posTxt.setText(startHint);
        }
        if (StringUtils.isNotBlank(startAddress)) {
            startPos.setText(startAddress);
        } else {
            startPos.setText(startDetailAddress);
        }
        // Tapping the window opens ManuallyLocateActivity with a hint built from startHint, and
        // the pick returns under PT_START_PLACE.
        nearDriverNumInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(v), new LatLng(lat, lng), -map_center_point.getHeight() - 10, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                Intent ptPlaceIntent=new Intent(MapActivity.this,ManuallyLocateActivity.class);
                String s;
                if(startHint==null){
                    s=getString(R.string.start_place);
                }else {
                    s=startHint;
                }
                ptPlaceIntent.putExtra("hint",getResources().getString(R.string.please_choice)+s+getResources().getString(R.string.position));
                    startActivityForResult(ptPlaceIntent,PT_START_PLACE);

            }
        });
        LogUtil.e("ptShowStartAddr", "ptShowInfoWindow");
        mBaiduMap.showInfoWindow(nearDriverNumInfoWindow);
    }

    @Override
    public void advertReady(List<Event> adverts) {
        // No adverts hides the pop-up. Otherwise the highest id in the batch is found first.
        if (adverts == null || adverts.isEmpty()) {
            advert_layout.setVisibility(View.GONE);
        } else {
            long max = 0;
            for (Event e : adverts) {
                if (e.id > max) {
                    max = e.id;
                }
            }
            SharedPreferences preferences = getMyPreferences();
            long max_id = preferences.getLong(currentQueryType + "maxId", 0);
            // Adverts are set when the query still matches the selected service and either a newer
            // id exists than the saved one or a new day began. For example, saved 5 and ids 3 and
            // 7 give 7 > 5. mMax is kept for the adapter's finish listener to save.
            if (isShow() && (max_id < max || isNextDay(currentQueryType))) {
                mMax = max;
                advertAdapter.setList(adverts);
                advertVp.setCurrentItem(0, false);
                indicatorView.setCount(adverts.size());
            }
        }
    }

    // Adverts are shown only when the queried type matches the selected service
    private boolean isShow() {
        // A null currentServiceType, before any service has been chosen, always passes.
        return currentServiceType == null
                || (currentServiceType.equals(str_daiJia) && currentQueryType.equals("daijia"))
                || (currentServiceType.equals(str_zhuanCe) && currentQueryType.equals("zhuanche"))
                || (currentServiceType.equals(str_paoTui) && currentQueryType.equals("paotui"))
                || (currentServiceType.equals(str_huoYun) && currentQueryType.equals("freight"))
                || (currentServiceType.equals(str_zhuanxian) && currentQueryType.equals("zhuanxian"))
                || (currentServiceType.equals(str_zuCe) && currentQueryType.equals("zuche"));
    }

    @Override
    public void showNoticeCon() {


    }

    @Override
    public void hideNoticeCon() {


    }

    @Override
    public void cjLinesOk(List<CityLine> lines) {
        // A null or empty result keeps the previous lines. The refresh spinner is stopped either
        // way.
        if (lines != null && !lines.isEmpty()) {
            zhuanxianAdapter.setData(lines);

        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences preferences = getMyPreferences();
        switch (v.getId()) {
            case R.id.freight_out_set_time_con:
                showTimeDialog();
                break;
            case R.id.personal_center:
                //判断是否登录
                if (preferences.getBoolean("login", false)) {
                    Intent intent = new Intent(this, PersonalCenter.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.adv_show:
                Intent eventIntent = new Intent(this, EventActivity.class);
                startActivity(eventIntent);
                break;
            case R.id.message_con:
                startActivity(new Intent(this, MessageNotifiActionActivity.class));
                break;
            case R.id.to_place:
            case R.id.rl_to_place:
                Intent intentToPlace = new Intent(this, ManuallyLocateActivity.class);
                // For PAO_TUI (code 3) the drop-off picker shows endHint, falling back to
                // input_end. For STR_SONGZHAN and STR_SONGJI the current search keyword is passed
                // along.
                if (currentTypeCode == 3) {
                    if (endHint == null) {
                        intentToPlace.putExtra("hint", getString(R.string.input_end));
                    } else {
                        intentToPlace.putExtra("hint", endHint);
                    }
                } else {
                    intentToPlace.putExtra("hint", getResources().getString(R.string.input_end));
                }
                if (currentDetailType != null && (currentDetailType.equals(STR_SONGZHAN) || currentDetailType.equals(STR_SONGJI))) {
                    intentToPlace.putExtra("keywordStr", keywordStr);
                }
                startActivityForResult(intentToPlace, TOPLACE_REQUESTCODE);
                break;
            case R.id.txt_need:
            case R.id.tv_do:
                // The remark dialog starts from the current remark. Only the positive button
                // copies the edited text back, so closing the dialog otherwise keeps the old
                // remark.
                final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
                inputBuilder.setEditStr(remarkStr);
                inputBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tv_do.setText(inputBuilder.getEditStr());
                        remarkStr=inputBuilder.getEditStr();
                    }
                });
                InputRemarkDialog dialog=inputBuilder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            case R.id.pt_start_place:
                Intent ptPlaceIntent=new Intent(this,ManuallyLocateActivity.class);
                ptPlaceIntent.putExtra("hint",endHint+getResources().getString(R.string.position));
                startActivityForResult(ptPlaceIntent,PT_END_PLACE);
                break;
            case R.id.explain_should_cash:
            case R.id.l_money:
                // Passes the price parts kept by the presenter to ExplainCash. isFromPriceDetail
                // stops the next onResume from relocating.
                Intent intent = new Intent(this, ExplainCash.class);
                intent.putExtra("total", mapPresenter.money);
                intent.putExtra("qb_fee", mapPresenter.startPrice);
                intent.putExtra("lc_fee", mapPresenter.mileagePrice);
                intent.putExtra("distance", mapPresenter.mileage);
                intent.putExtra("xs_fee", mapPresenter.travelTimePrice);
                intent.putExtra("xs_time", mapPresenter.travelTime);
                intent.putExtra("txt_price", mapPresenter.pay_detail);
                startActivity(intent);
                isFromPriceDetail=true;
                break;
            case R.id.refresh_2:
                // Relocates and shows the driver spinner. isRefreshOnClick keeps the resulting map
                // move from being treated as a drag.
                mapPresenter.locateMeAndQuery(this);
                mapPresenter.showLoadingDriver();
                isRefreshOnClick = true;
                break;
            case R.id.normal_routes:
            case R.id.tv_normal_routes:
                if (preferences.getBoolean("login", false)) {
                    // Logged-in only. Builds the pick-up info for CommonLineActivity from the
                    // member name, the stored orderPhone and the freight type at
                    // lastFreightClickPos, plus the chosen day, hour and minute.
                    JingInfo startInfo = new JingInfo();
                    Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
                    startInfo.lat = startLat;
                    startInfo.lng = startLng;
                    if (member != null) {
                        startInfo.contacts = member.memberName;
                    } else {
                        startInfo.contacts = "";
                    }
                    startInfo.address = startDetailAddress + "  " + startAddress;
                    startInfo.phone = preferences.getString("orderPhone", "");
                    Intent intentImprove = new Intent(this, CommonLineActivity.class);
                    intentImprove.putExtra("startInfo", (Serializable) startInfo);
                    intentImprove.putExtra("carCategory", freightTypes.get(lastFreightClickPos).getTypeName());
                    intentImprove.putExtra("areaId", freightTypes.get(lastFreightClickPos).areaId);
                    intentImprove.putExtra("dayStr", dayStr);
                    intentImprove.putExtra("hourStr", hourStr);
                    intentImprove.putExtra("minStr", minStr);
                    startActivity(intentImprove);
                } else {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.freight_out_set_place_con:
                Intent intentPlace2 = new Intent(this, ManuallyLocateActivity.class);
                intentPlace2.putExtra("hint", getResources().getString(R.string.input_start));
                startActivityForResult(intentPlace2, OUTSET_REQUESTCODE);
                break;
            case R.id.freight_btn:
                if (preferences.getBoolean("login", false)) {
                    JingInfo startInfo = new JingInfo();
                    Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
                    startInfo.lat = startLat;
                    startInfo.lng = startLng;
                    if (member != null) {
                        startInfo.contacts = member.memberName;
                    } else {
                        startInfo.contacts = "";
                    }
                    startInfo.address = startDetailAddress + "  " + startAddress;
                    // Uses the same checks as callFreight: a blank address or no freight types
                    // stops with a message, and the time placeholder is sent as "now".
                    if (StringUtils.isBlank(startInfo.address)) {
                        ToastUtil.showMessage(MapActivity.this, getResources().getString(R.string.place_tips));
                    } else if (freightTypes.size() == 0) {
                        ToastUtil.showMessage(MapActivity.this, getResources().getString(R.string.tips_freight));
                    } else {
                        startInfo.phone = preferences.getString("orderPhone", "");
                        Intent intentImprove = new Intent(this, ImproveOrder.class);
                        intentImprove.putExtra("startInfo", (Serializable) startInfo);
                        intentImprove.putExtra("carCategory", freightTypes.get(lastFreightClickPos).getTypeName());
                        intentImprove.putExtra("areaId", freightTypes.get(lastFreightClickPos).areaId);
                        if (time_tv.getText().equals(getString(R.string.appointment_time2))) {
                            intentImprove.putExtra("outSetTime", getString(R.string.now));
                        } else {
                            intentImprove.putExtra("outSetTime", time_tv.getText().toString());
                        }
                        intentImprove.putExtra("dayStr", dayStr);
                        intentImprove.putExtra("hourStr", hourStr);
                        intentImprove.putExtra("minStr", minStr);
                        startActivity(intentImprove);
                    }
                } else {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
                break;
            case R.id.out_set_place_container:
            case R.id.rl_out_set_place:
                Intent intentPlace = new Intent(this, ManuallyLocateActivity.class);
                intentPlace.putExtra("hint", getResources().getString(R.string.input_start));
                // For STR_JIEZHAN and STR_JIEJI the pick-up picker receives the search keyword.
                if (currentDetailType != null && (currentDetailType.equals(STR_JIEZHAN) || currentDetailType.equals(STR_JIEJI))) {
                    intentPlace.putExtra("keywordStr", keywordStr);
                }
                startActivityForResult(intentPlace, OUTSET_REQUESTCODE);
                break;
            case R.id.bottom_refresh:
            case R.id.refresh:
                mapPresenter.locateMeAndQuery(this);
                mapPresenter.showLoadingDriver();
                isRefreshOnClick = true;
                break;
            case R.id.rl_collect_out_set_place:
            case R.id.collect_out_set_place:
                // Collected addresses need a login. The chosen address returns under
                // OUTSET_REQUESTCODE and is handled exactly like a manual pick-up choice.
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentAddr = new Intent(this, CommonDestination.class);
                    startActivityForResult(intentAddr, OUTSET_REQUESTCODE);
                }
                break;
            case R.id.rl_collect_to_place:
            case R.id.collect_to_place:
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentAddr = new Intent(this, CommonDestination.class);
                    startActivityForResult(intentAddr, TOPLACE_REQUESTCODE);
                }
                break;
            case R.id.tv_coupon:
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    String url = null;
                    // The coupon URL depends on the service and stays null for services without
                    // coupons.
                    if (currentServiceType.equals(str_daiJia)) {
                        url = "http://service.example:80/api/daijia";
                    } else if (currentServiceType.equals(str_zhuanCe)) {
                        url = "http://service.example:80/api/zhuanche";
                    }
                    Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
                    intentCoupon.putExtra("url", url);
                    // clickPosition and couponId let the coupon screen mark the current choice.
                    intentCoupon.putExtra("clickPosition", clickPosition);
                    intentCoupon.putExtra("usedCouponId", couponId);
                    startActivityForResult(intentCoupon, TO_COUPON);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

                }
                break;
            case R.id.pt_top_invisible:
                    showTimeDialog();
                break;
            case R.id.collect_to_pt_place:
                if (!getMyPreferences().getBoolean("login", false)) {
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivityForResult(intentLogin, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                } else {
                    Intent intentAddr = new Intent(this, CommonDestination.class);
                    startActivityForResult(intentAddr, PT_END_PLACE);
                }
                break;
            case R.id.call_paotui:
                callPaoTui();
                break;
            case R.id.pt_refresh:
                mapPresenter.locateMeAndQuery(this);
                mapPresenter.showLoadingDriver();
                isRefreshOnClick = true;
                break;
            case R.id.out_set_time:
                showTimeDialog();
                break;
            case R.id.customer_phone_container:
                // Requests the contacts permission with code 3. Once it is granted, CallActivity
                // opens and its phone number returns under CALL_REQUESTCODE.
                myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources().getString(R.string.permission_contact_rationale), getResources().getString(R.string.permission_contact_refuse), 3, rootView, new PermissionCallback() {
                    @Override
                    public void perAccept() {
                        Intent intentPhone = new Intent(MapActivity.this, CallActivity.class);
                        startActivityForResult(intentPhone, CALL_REQUESTCODE);

                    }
                });

                break;
        }
    }

    private String showTime(String day, String hour, String min) {
        // Reads the field hourStr, which the dialog assigns just before calling. str_now is
        // returned as is; any other value joins day, hour and minute with a minute suffix.
        if (hourStr.equals(str_now)) {
            return str_now;
        } else {
            return day + hour + min + "分";
        }
    }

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
                // Only the positive button stores the picked day, hour and minute. Cancel leaves
                // the previous choice and the time text unchanged.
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
        // Cancelled or failed results are ignored, so every branch below can read its extras from
        // data.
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
            // Dashes and spaces are removed before the number is saved, so "12-34 56" becomes
            // "123456". commit writes synchronously.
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
            // isFromCouponActivity keeps onResume from reloading coupons over this choice. Message
            // 8 updates the coupon text, and estimateThePrice recomputes the fare.
            isFromCouponActivity = true;
            couponId = data.getLongExtra("couponId", 0);
            couponMoney = data.getDoubleExtra("couponMoney", 0);
            couponDiscount = data.getDoubleExtra("couponDiscount", 0);
            couponType = data.getIntExtra("couponType", 0);
            clickPosition = data.getIntExtra("clickPosition", 0);
            handler.sendEmptyMessage(8);
            estimateThePrice();
        } else if (requestCode == PT_END_PLACE) {
            //跑腿地址返回
            isFromManually = true;
            endLat = data.getDoubleExtra("lat", 0);
            endLng = data.getDoubleExtra("lng", 0);
            endAddress = data.getStringExtra("business");
            endDetailAddress = data.getStringExtra("detail");
        } else if (requestCode == PT_START_PLACE) {
            // The errand pick-up is stored, and nearby errand drivers are queried again around it.
            isFromManually = true;
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            startAddress = data.getStringExtra("business");
            startDetailAddress = data.getStringExtra("detail");

            mapPresenter.queryPaotuiDriver(companyId, startLat, startLng);
        } else if (requestCode == 32) {// 联系人
            // The picked contact's _ID filters the phone rows. Every number is written in turn, so
            // the last row read remains in et_phone.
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
        // Coordinates are narrowed to float before storing, and commit writes synchronously;
        // saveStartSite does the same for the pick-up keys.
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
        // The spinner resource is an AnimationDrawable, and its frames run only after start(). The
        // reference is kept so hideLoadingDriver can stop it.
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
        // Also moves the pick-up point to the given coordinates. Tapping the window calls the
        // service number loaded by SplashPresenter.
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
        // startAddress prefers the business name and falls back to the detail line, and the detail
        // line is always kept.
        if (!TextUtils.isEmpty(business)) {
            startAddress = business;
        } else {
            startAddress = detail;
        }
        startDetailAddress = detail;
        // While the pick-up is an airport or a station, the geocoded place is stored but not
        // shown, so the fixed point's text stays on screen.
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
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        double showCash = 0;
        long jianmianMoney;
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        // With a coupon and a valid fare, the discount case takes tenths: 8 on 50 gives 40.0, and
        // the reduction of 10.0 is passed through Utils.toLong and subtracted from the fare. The
        // fixed case gives 50 - 15 = 35.0, never below 0. A fare of -1 leaves total_money
        // unchanged.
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
            // Without a coupon the raw estimate is shown with one decimal. The US symbols make the
            // separator a dot whatever the device locale.
            total_money.setText(String.valueOf(df.format(cash)));
            if (getMyPreferences().getBoolean("login", false)) {
                tv_coupon.setText(getResources().getString(R.string.no_coupons));
            }
        }
        // A failed estimate shows the retry text instead of the spinner, and a success hides the
        // whole loading container.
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
        // The drawable is kept so showShouldCash and setViews can stop the animation later.
        cashAnimationDrawable = (AnimationDrawable) loading_cash.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void refreshLocOver(double startLat, double startLng) {
        // A new location from the presenter becomes the pick-up, and the fare is estimated again.
        this.startLat = startLat;
        this.startLng = startLng;
        estimateThePrice();
    }

    /**
     * 支付方式点击侦听
     */
    class payDialogTypeClick implements View.OnClickListener {
        private int type;

        public payDialogTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View view) {
            // Each icon's listener carries its index from 0 to 3. resetPayType clears all four
            // icons before the chosen one is highlighted.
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

        // A fixed coupon cannot exceed the amount due, so a 60 coupon on 50 counts as 50.
        long innerCouponMoney = Utils.toLong(couponMoney);


        double priceTemp;
        if (innerCouponMoney > money) {
            innerCouponMoney = Utils.toLong(money);

        }
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // In the discount case, 8 tenths on 50 gives 50 - toLong(10.0) = 40. In the fixed case, 50
        // - 15 = 35. Both are clamped at 0 and shown with one decimal.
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


        // The balance icon is always offered; the other three depend on the flags passed in.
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
        // 4 means no choice has been made, so the pay button only asks for one.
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
                    // getPricePayType 1 routes to the str_zhuanCe payment endpoints and 0 to the
                    // str_daiJia ones. For icon 0 the URL, order id and amount are also saved
                    // under the rePay keys.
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
        // A failed search passes -1 to showShouldCash, which shows the retry text.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showShouldCash(-1);
            return;
        }
        int dis = 0;
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        int time = 0;
        if (routeLines != null && routeLines.size() != 0) {
            // Only the first route is used. Metres become km with one decimal and seconds become
            // whole minutes, so 12345 m and 1530 s give 12.3 km and 25 min. No route lines give 0
            // and 0.
            dis = routeLines.get(0).getDistance();  // m为单位
            time = routeLines.get(0).getDuration();
        }
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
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
        // Only str_daiJia markers show driver details. For other services the tap is consumed
        // without a window.
        if (getServiceType().equals(str_daiJia)) {
            // 如果是代驾的话
            showDrivers = mapPresenter.drivers;
            // The marker's z-index minus one is used as the index into mapPresenter.drivers. An
            // index at or past the list end shows nothing.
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
                // A rating of 0 lights all five stars. Otherwise whole stars light from the left,
                // and a fraction of 0.5 or more adds a half star, so 3.6 gives three full stars
                // and a half fourth.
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

                // The window is built in both image callbacks, so it appears even without a photo
                // and falls back to a default image. Its offset of minus the driver icon height
                // places it relative to the marker.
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

                // The current text is kept in lastAddress before the placeholder may replace it.
                // The placeholder is skipped during the splash flow, while the presenter adds
                // driver markers, and right after a tab click.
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
                DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));

                // A move caused by relocation is consumed by clearing isRefreshOnClick instead of
                // geocoding the centre. Coordinates are compared after rounding to four decimals,
                // about 11 m of latitude, so tiny drift does not count as a move.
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

                // The zoom is truncated to an integer, so 15.7 becomes 15 and gives 0.5. Levels
                // outside 3 to 19 keep the previous distance.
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
                DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                // This comparison only writes a log entry; it does not hide the window or change
                // any field.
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
        // UNSPECIFIED specs let the view report its natural width, which works even before the
        // view is attached to any layout.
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

    private void exitBy2Click() {
        Timer tExit = null;
        // The first press only arms the static flag and shows a toast, and a Timer clears the flag
        // after 2000 ms. Only a second press within that window finishes every activity and ends
        // the process.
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

    private void updateTarger(MapStatus status) {
        // The map centre becomes the pick-up at once. The reverse geocode runs on the presenter's
        // geoCoder, and the fare is estimated without waiting for the address.
        LatLng mCenterLatLng = status.target;
        mapPresenter.geoCoder
                .reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
        startLat = mCenterLatLng.latitude;
        startLng = mCenterLatLng.longitude;

        estimateThePrice();//算价格
    }

    public void slideview(float xfrom, float xto, float yfrom, float yto, View targetView) {

        // Moves the view by the given offsets with an overshoot over 500 ms. Without fillAfter the
        // view returns to its place afterwards, so the centre pin bounces up 10 px.
        TranslateAnimation mHiddenAction = new TranslateAnimation(xfrom, xto,
                yfrom, yto);
        mHiddenAction.setInterpolator(new OvershootInterpolator());
        mHiddenAction.setDuration(500);
        // 设置动画监听器
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        targetView.startAnimation(mHiddenAction);
    }

    private int getBitmapHeight() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decodes the driver icon resource and returns its pixel height, which the driver windows
        // use as their offset.
        return BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_icon).getHeight();
    }

    private void getPrice(double km, int min) {
        // str_zhuanCe needs a chosen car type, whose stored row supplies the area id. str_daiJia
        // sends passengerId and the pick-up point. Other services request nothing, and km and min
        // are 0 when there is no drop-off.
        if (0 != startLat && 0 != startLat && StringUtils.isNotBlank(currentServiceType) && currentServiceType.equals(str_zhuanCe)
                && StringUtils.isNotBlank(carTypeStr)) {

            CarType carType = CarType.findOne(carTypeStr);
            long areaId = carType.getAreaId();
            mapPresenter.getPrice(areaId, min, km);
        }
        if (0 != startLat && 0 != startLat && StringUtils.isNotBlank(currentServiceType) && currentServiceType.equals(str_daiJia)) {
            mapPresenter.getDaijiaPrice(passengerId, startLat, startLng, min, km);
        }
    }

    public void estimateThePrice() {
        //算价格
        loadingCash();
        // Without a pick-up nothing is requested. With both points a driving route search runs,
        // and the fare request follows in onGetDrivingRouteResult. Without a drop-off the fare is
        // requested directly with 0 km and 0 min.
        if (startLat != 0 && startLng != 0) {
            if (endLat != 0 && endLng != 0) {
                PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
                PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
                List<PlanNode> nodes = new ArrayList<>();
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(stNode).to(enNode);
                // If the search object throws IllegalStateException, it is replaced by a fresh
                // instance with this listener and the search is tried once more.
                try {
                    mSearch.drivingSearch(op);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                    mSearch.drivingSearch(op);
                }
            } else {
                getPrice(0, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 32 opens the contact picker once the permission is granted. A refusal shows a
            // snackbar whose action opens this app's settings page, built from the package name.
            case 32:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 32);
                } else {
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager packageManager = getPackageManager();
                                    String packageName = "";
                                    try {
                                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                                        packageName = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + packageName);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            })
                            .show();
                }
                break;
        }
    }

    private void hideAdvert() {
        // Shrinks the pop-up toward a pivot at 90 percent of its width and 10 percent of its
        // height over 400 ms, then hides it in onAnimationEnd. fillAfter false restores full size
        // for the next showAdvert.
        Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(400);
        mScaleAnimation.setFillAfter(false);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                advert_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        advert_layout.startAnimation(mScaleAnimation);
    }

    private void showAdvert() {
        // The layout is made visible before the scale starts, so the growth is drawn from zero
        // size.
        advert_layout.setVisibility(View.VISIBLE);
        Animation mScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.9f, Animation.RELATIVE_TO_SELF, 0.1f);
        mScaleAnimation.setDuration(400);
        mScaleAnimation.setFillAfter(true/*将动画留在最后一帧*/);
        advert_layout.startAnimation(mScaleAnimation);
    }

    @OnClick(R.id.try_again)
    void getAgain() {
        estimateThePrice();
    }

    @OnClick(R.id.rl_more)
    void clickMore() {
        showMore();//显示更多选项
    }

    @OnClick(R.id.iv_contacts)
    void getContacts() {
        myCheckPermission(new String[]{Manifest.permission.READ_CONTACTS}, getResources().getString(R.string.permission_contact_rationale)
                , getResources().getString(R.string.permission_contact_refuse), 32, rootView, new PermissionCallback() {
            @Override
            public void perAccept() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 32);
            }
        });
    }

    @OnClick(R.id.btn_use_car)
    void useCar() {
        if (getMyPreferences().getBoolean("login", false)) {
            // currentTypeCode, set by setViews, chooses the order flow. -1 or any other code does
            // nothing, and a guest is sent to the login screen first.
            switch (currentTypeCode) {
                case 1:
                    //专车
                    callZhuanChe();
                    break;
                case 2:
                    //代驾
                    callDaiJia();
                    break;
                case 3:
                    //跑腿
                    callPaoTui();
                    break;
                case 4:
                    //货运
                    callFreight();
                    break;
            }
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, TOLOGIN);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @OnClick(R.id.rl_time)
    void setTime() {
        showTimeDialog();
    }

    private void setTabLayout(List<String> types) {
        // The TabLayout is looked up the first time setViews runs and reused after that.
        if (mTabLayout == null) {
            mTabLayout = (TabLayout) findViewById(R.id.tabs);
        }
        titles.clear();
        titles.addAll(types);
        // Rebuilding the tabs resets all three selected positions to 0, so every service switch
        // starts from its first type.
        mTabLayout.removeAllTabs();
        //所有的点选点为0
        lastPtClickPos = 0;
        lastCarClickPos = 0;
        lastFreightClickPos = 0;
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setText(titles.get(i)));
        }
        // Old listeners are removed so each rebuild leaves exactly one tab listener.
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence text = tab.getText();
                if (text != null) {
                    setDetailTypeView(currentTypeCode, text.toString());//显示不同的时间车次框
                    int position = tab.getPosition();
                    isServiceOnclick = true;
                    switch (currentTypeCode) {
                        case 1:
                            lastCarClickPos = position;
                            break;
                        // For errands the position selects the PaotuiType row, its id, label and
                        // hints. The start popup is redrawn and the end point is cleared, so the
                        // new type starts without a drop-off.
                        case 3://跑腿
                            lastPtClickPos = position;
                            paotuiId = PaotuiType.findAll().get(position).id;
                            paotuiTypeStr = paotuiDetailStr[position];
                            startHint = PaotuiType.findAll().get(position).startHint;
                            endHint = PaotuiType.findAll().get(position).endHint;

                            ptShowStartAddr(startLat, startLng);//上车地址
                            endLat = 0;
                            endLng = 0;
                            endAddress = null;
                            endDetailAddress = null;
                            break;
                        case 4:
                            // For freight the position selects the type, drivers of that type are
                            // queried again, and its capacity and size are shown.
                            lastFreightClickPos = position;
                            freightTypeStr = freightDetailStr[position];
                            freightId = FreightType.findAll().get(position).getId();
                            mapPresenter.queryFreightDriver(startLat, startLng, freightId);
                            tv_carrying_capacity.setText(String.format(getResources().getString(R.string.load_weight), String.valueOf(freightTypes.get(position).getCarryingCapacity())));
                            tv_len_width_height.setText(getResources().getString(R.string.size) + freightTypes.get(position).getLen() + "*" + freightTypes.get(position).getWidth() + "*" + freightTypes.get(position).getHeight());
                            break;
                    }
                    // The tab title becomes currentDetailType, and setStartEnd then shows or
                    // searches the station or airport point for it.
                    currentDetailType = text.toString();
                    setStartEnd(currentDetailType);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //根据服务的不同显示不同的内容

    private void setViews(int serviceType) {
        // Negative codes are ignored. Any pull-to-refresh spinner and fare spinner are stopped
        // first.
        if (serviceType < 0) {
            return;
        }

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }

        List<String> datas = new ArrayList<>();

        // Every service switch clears the end point, so the fare has no drop-off until a new one
        // is chosen. Errands show endHint in its place.
        endLat = 0;
        endLng = 0;
        endAddress = null;
        endDetailAddress = null;
        tv_to_place.setTextColor(getResources().getColor(R.color.orange2));
        if (serviceType == 3) {
            tv_to_place.setText(endHint);
        } else {
            final String tvPlace = getString(R.string.where_you_go);
            tv_to_place.setText(tvPlace);
        }

        time_tv.setText(getString(R.string.appointment_time2));
        switch (serviceType) {
            // Each case chooses which rows are visible and which titles the detail tabs get.
            // str_zhuanCe gets eight titles, str_daiJia two, and errands and freight their stored
            // type labels.
            case 1://专车
                rl_person_number.setVisibility(View.GONE);
                rl_do.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                rl_money_coupon.setVisibility(View.GONE);
                rl_freight.setVisibility(View.GONE);
                rl_time.setVisibility(View.VISIBLE);
                rl_ban_ci.setVisibility(View.VISIBLE);
                rl_out_set_place.setVisibility(View.VISIBLE);
                rl_to_place.setVisibility(View.VISIBLE);
                rl_more.setVisibility(View.VISIBLE);
                rl_collect_out_set_place.setVisibility(View.VISIBLE);
                datas.add(STR_LIJI);//立即用车
                datas.add(STR_YUYUE);//预约用车
                datas.add(STR_JIEJI);//接机
                datas.add(STR_SONGJI);//送机
                datas.add(STR_JIEZHAN);//接站
                datas.add(STR_SONGZHAN);//送站
                datas.add(STR_BANRIZU);//半日租
                datas.add(STR_RIZU);//日租
                time_tv.setText(getString(R.string.choose_time));
                currentDetailType = STR_LIJI;

                setDetailTypeView(1, STR_LIJI);
                break;
            case 2://代驾
                rl_ban_ci.setVisibility(View.GONE);
                rl_do.setVisibility(View.GONE);
                rl_more.setVisibility(View.GONE);
                rl_freight.setVisibility(View.GONE);
                rl_out_set_place.setVisibility(View.VISIBLE);
                rl_collect_out_set_place.setVisibility(View.VISIBLE);
                rl_to_place.setVisibility(View.VISIBLE);
                rl_money_coupon.setVisibility(View.VISIBLE);
                rl_time.setVisibility(View.VISIBLE);
                rl_phone.setVisibility(View.VISIBLE);
                rl_person_number.setVisibility(View.VISIBLE);
                datas.add(STR_WEIZIJI);//为自己
                datas.add(STR_WEIBIEREN);//替别人喊车
                currentDetailType = STR_WEIZIJI;
                setDetailTypeView(2, STR_WEIZIJI);
                break;
            case 3://跑腿：
                rl_money_coupon.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                rl_person_number.setVisibility(View.GONE);
                rl_ban_ci.setVisibility(View.GONE);
                rl_more.setVisibility(View.GONE);
                rl_freight.setVisibility(View.GONE);
                rl_out_set_place.setVisibility(View.GONE);
                rl_time.setVisibility(View.VISIBLE);
                rl_to_place.setVisibility(View.VISIBLE);
                rl_do.setVisibility(View.VISIBLE);

                if (paotuiDetailStr != null) {
                    Collections.addAll(datas, paotuiDetailStr);
                }
                ensure.setText(getString(R.string.call_paotui));
                break;
            case 4://货运
                rl_to_place.setVisibility(View.GONE);
                rl_money_coupon.setVisibility(View.GONE);
                rl_phone.setVisibility(View.GONE);
                rl_person_number.setVisibility(View.GONE);
                rl_ban_ci.setVisibility(View.GONE);
                rl_more.setVisibility(View.GONE);
                rl_do.setVisibility(View.GONE);
                rl_collect_out_set_place.setVisibility(View.GONE);
                rl_time.setVisibility(View.VISIBLE);
                rl_out_set_place.setVisibility(View.VISIBLE);
                rl_freight.setVisibility(View.VISIBLE);
                if (freightDetailStr != null) {
                    Collections.addAll(datas, freightDetailStr);
                }
                ensure.setText(getString(R.string.next));
                break;
        }
        // currentTypeCode is set before setTabLayout, so the tab listener branches on the new
        // service.
        currentTypeCode = serviceType;
        setTabLayout(datas);
    }

    private void setDetailTypeView(int serviceType, String detailTypeName) {
        // Names that match no branch leave all rows as they are.
        if (detailTypeName == null || serviceType < 0) {
            return;
        }

        switch (serviceType) {
            case 1:
                if (detailTypeName.equals(STR_LIJI)//立即叫车:没有车次、没有时间
                        || detailTypeName.equals(STR_RIZU)
                        || detailTypeName.equals(STR_BANRIZU)) {
                    rl_ban_ci.setVisibility(View.GONE);
                    rl_time.setVisibility(View.GONE);
                    ensure.setText(getString(R.string.use_car_now));
                } else if (detailTypeName.equals(STR_YUYUE)) {//预约用车：没有车次，有时间
                    rl_ban_ci.setVisibility(View.GONE);
                    rl_time.setVisibility(View.VISIBLE);
                    ensure.setText(getString(R.string.appointment_use_car));
                } else if (detailTypeName.equals(STR_JIEJI)//接机、送机：有航班，没有时间
                        || detailTypeName.equals(STR_SONGJI)) {
                    rl_ban_ci.setVisibility(View.VISIBLE);
                    rl_time.setVisibility(View.GONE);
                    iv_banci.setImageResource(R.mipmap.icon_plane);
                    et_ban_ci.setHint(getString(R.string.hangban));
                    ensure.setText(getString(R.string.use_car_now));
                } else if (detailTypeName.equals(STR_JIEZHAN)//接站、送站：有车次，没有时间
                        || detailTypeName.equals(STR_SONGZHAN)) {
                    rl_ban_ci.setVisibility(View.VISIBLE);
                    rl_time.setVisibility(View.GONE);
                    iv_banci.setImageResource(R.mipmap.icon_train);
                    et_ban_ci.setHint(getString(R.string.checi));
                    ensure.setText(getString(R.string.use_car_now));
                }
                break;
            case 2:
                if (detailTypeName.equals(STR_WEIZIJI)) {//为自己叫代驾
                    rl_phone.setVisibility(View.GONE);
                    rl_person_number.setVisibility(View.GONE);
                } else if (detailTypeName.equals(STR_WEIBIEREN)) {//为别人叫代驾
                    rl_phone.setVisibility(View.VISIBLE);
                    rl_person_number.setVisibility(View.GONE);
                } else if (detailTypeName.equals(STR_JIAODUODAN)) {//叫多单
                    rl_phone.setVisibility(View.VISIBLE);
                    rl_person_number.setVisibility(View.VISIBLE);
                }
                ensure.setText(getString(R.string.now_appointment));
                break;
        }
    }

    private void showMore() {
        // The grid of detail types and its bottom sheet are built once and reused on later opens.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.list, null);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(this));

            final MoreAdapter adapter = new MoreAdapter(this);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new MoreAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String text) {
                    // setScrollPosition only moves the tab indicator without selecting the tab, so
                    // the detail view, position and start and end fields are updated here by hand.
                    mTabLayout.setScrollPosition(position, 0, true);
                    cusBottomSheetDialog.dismiss();

                    setDetailTypeView(currentTypeCode, text);
                    lastPtClickPos = position;
                    currentDetailType = text;

                    setStartEnd(currentDetailType);
                }
            });
        }
        if (cusBottomSheetDialog == null) {
            cusBottomSheetDialog = new CusBottomSheetDialog(this);
            cusBottomSheetDialog.setContentView(mRecyclerView);
        }
        cusBottomSheetDialog.show();
    }

    /**
     * 跑腿
     */


    private void callPaoTui() {
        // A pick-up needs non-zero coordinates and at least one non-blank address string. Because
        // && binds tighter than ||, "both addresses blank" is a single failing case.
        if (startLat == 0 || startLng == 0 || StringUtils.isBlank(startAddress) && StringUtils.isBlank(startDetailAddress)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.start_place2));
        } else {
            if (paotuiTypes.size() == 0) {
                ToastUtil.showMessage(this, getResources().getString(R.string.tips_paotui));
            } else if (PaotuiType.findAll().size() >= lastPtClickPos + 1) {
                boolean isNeedEnd = (PaotuiType.findAll()).get(lastPtClickPos).endAddress;

                if (isNeedEnd && (endLat == 0 || endLng == 0 || StringUtils.isBlank(endAddress) && StringUtils.isBlank(endDetailAddress))) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.end_place2));
                } else {
                    Intent ptIntent = new Intent(this, PaotuiVerifyActivity.class);
                    // Day, hour and minute extras are sent only once the time text has left its
                    // placeholder; otherwise they are omitted.
                    if (time_tv.getText().equals(getString(R.string.appointment_time2))) {
                    } else {
                        ptIntent.putExtra("dayStr", dayStr);
                        ptIntent.putExtra("hourStr", hourStr);
                        ptIntent.putExtra("minStr", minStr);
                    }
                    String remarkTemp = remarkStr;
                    ptIntent.putExtra("remarkStr", remarkTemp);

                    ptIntent.putExtra("lat", startLat);
                    ptIntent.putExtra("lng", startLng);
                    if (StringUtils.isNotBlank(startAddress)) {
                        ptIntent.putExtra("addr", startAddress);
                    } else {
                        ptIntent.putExtra("addr", startDetailAddress);
                    }

                    ptIntent.putExtra("endLat", endLat);
                    ptIntent.putExtra("endLng", endLng);
                    if (StringUtils.isNotBlank(endAddress)) {
                        ptIntent.putExtra("endAddr", endAddress);
                    } else {
                        ptIntent.putExtra("endAddr", endDetailAddress);
                    }

                    ptIntent.putExtra("index", lastPtClickPos);

                    startActivity(ptIntent);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);

                    // The remark is cleared after the hand-off, so the next order starts empty.
                    remarkStr = null;
                    tv_do.setText(null);
                }
            }
        }
    }

    /**
     * 专车
     */


    private void callZhuanChe() {
        // An appointment needs a chosen time; the choose_time text means none was picked yet.
        if (currentDetailType.equals(STR_YUYUE) && time_tv.getText().equals(getString(R.string.choose_time))) {
            ToastUtil.showMessage(this, getString(R.string.go_time));
        } else {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", currentDetailType);

            // For STR_JIEZHAN and STR_JIEJI the station or airport replaces the start point. For
            // STR_SONGZHAN and STR_SONGJI it replaces the end point below.
            if (currentDetailType.equals(STR_JIEZHAN)) {
                intent.putExtra("startLat", stationLat);
                intent.putExtra("startLng", stationLng);
                intent.putExtra("startAddress", stationAddress);
            } else if (currentDetailType.equals(STR_JIEJI)) {
                intent.putExtra("startLat", airportLat);
                intent.putExtra("startLng", airportLng);
                intent.putExtra("startAddress", airportAddress);
            } else {
                intent.putExtra("startLat", startLat);
                intent.putExtra("startLng", startLng);
                intent.putExtra("startAddress", startAddress);
            }

            if (currentDetailType.equals(STR_SONGZHAN)) {
                intent.putExtra("endLat", stationLat);
                intent.putExtra("endLng", stationLng);
                intent.putExtra("endAddress", stationAddress);
            } else if (currentDetailType.equals(STR_SONGJI)) {
                intent.putExtra("endLat", airportLat);
                intent.putExtra("endLng", airportLng);
                intent.putExtra("endAddress", airportAddress);
            } else {
                intent.putExtra("endLat", endLat);
                intent.putExtra("endLng", endLng);
                intent.putExtra("endAddress", endAddress);
            }

            intent.putExtra("dayStr", dayStr);
            intent.putExtra("hourStr", hourStr);
            intent.putExtra("minStr", minStr);

            intent.putExtra("banci", et_ban_ci.getText().toString());

            startActivity(intent);
        }
    }

    /**
     * 代驾
     */

    private void callDaiJia() {
        fuckTheManyParams();

        // The placeholder or "now" text means the current time. Otherwise the picked day, hour and
        // minute are converted by PaotuiVerifyActivity.getTime, and a time already past is
        // rejected.
        if (time_tv.getText().equals(getString(R.string.appointment_time2)) || time_tv.getText().equals(getString(R.string.now))) {
            serverTime = System.currentTimeMillis();
        } else {
            serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (serverTime < System.currentTimeMillis()) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }

        budgetPay = mapPresenter.money;

        // For STR_WEIBIEREN the number typed in et_phone is the order phone; otherwise the
        // passenger's own stored phone is used.
        final String orderPhone = (STR_WEIBIEREN.equals(currentDetailType)) ? (et_phone.getText().toString()) : passengerPhone;
        if (STR_WEIBIEREN.equals(currentDetailType) && StringUtils.isBlank(orderPhone)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.input_phone3));
        } else if (StringUtils.isBlank(startAddress + startDetailAddress)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.place_tips));
        } else {
            // The destination placeholder text and null both become empty strings, and a null
            // detail line becomes empty too.
            if (endAddress != null && endAddress.equals(getResources().getString(R.string.where_you_go))) {
                endAddress = "";
            } else if (endAddress == null) {
                endAddress = "";
            }

            if (endDetailAddress == null) {
                endDetailAddress = "";
            }

            // A member flagged in memberInBlackList gets order_fail locally and no order request
            // is sent.
            if (prefrence.getBoolean("memberInBlackList", false)) {
                ToastUtil.showMessage(this, getString(R.string.order_fail));
            } else {
                mapPresenter.createDaijia(passengerId, passengerName, passengerPhone,
                        companyId, channelName,
                        startAddress, startLat, startLng,
                        endAddress, endLat, endLng,
                        serverTime, budgetPay, couponId, startDetailAddress, endDetailAddress, orderPhone);
            }
        }
    }

    //////货运/////
    private void callFreight() {
        JingInfo startInfo = new JingInfo();

        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0L));
        startInfo.lat = startLat;
        startInfo.lng = startLng;
        if (member != null) {
            startInfo.contacts = member.memberName;
        } else {
            startInfo.contacts = "";
        }

        // The address joins the detail line and the business name with two spaces, and the blank
        // check below reads the joined value.
        startInfo.address = startDetailAddress + "  " + startAddress;

        if (StringUtils.isBlank(startInfo.address)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.place_tips));
        } else {
            if (freightTypes.size() == 0) {
                ToastUtil.showMessage(this, getResources().getString(R.string.tips_freight));
            } else {
                startInfo.phone = getMyPreferences().getString("orderPhone", "");

                Intent intentImprove = new Intent(this, ImproveOrder.class);
                intentImprove.putExtra("startInfo", (Serializable) startInfo);
                intentImprove.putExtra("carCategory", freightTypes.get(lastFreightClickPos).getTypeName());
                intentImprove.putExtra("areaId", freightTypes.get(lastFreightClickPos).areaId);

                if (time_tv.getText().equals(getString(R.string.appointment_time2))) {
                    intentImprove.putExtra("outSetTime", getString(R.string.now));
                } else {
                    intentImprove.putExtra("outSetTime", time_tv.getText().toString());
                }
                intentImprove.putExtra("dayStr", dayStr);
                intentImprove.putExtra("hourStr", hourStr);
                intentImprove.putExtra("minStr", minStr);
                startActivity(intentImprove);
            }
        }
    }

    private void searchSomeSite() {
        // Searches the stored city for keywordStr, asking for the first page of up to 20 results.
        // The results arrive in poiListener.
        final String city = getMyPreferences().getString("city", "");

        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keywordStr);
        boolean isSuccess = mPoiSearch.searchInCity(poiCitySearchOption);
        LogUtil.e("datadata", isSuccess + "");
    }

    private void setStartEnd(String detailType) {

        // For a pick-up at a station or airport, the stored point is shown or searched and the
        // drop-off goes back to its default. For a drop-off there, the pick-up shows startAddress.
        // Any other type restores the plain start and the default end.
        if (detailType != null) {
            //接站
            if (detailType.equals(STR_JIEZHAN)) {
                // keywordStr is the search term for stations; the airport cases below set their
                // own term. The drop-off and pick-up pickers also receive it.
                keywordStr = "火车站";
                if (stationAddress != null) {
                    tv_out_set_place.setText(stationAddress);
                } else {
                    searchSomeSite();
                }
                setDefaultEnd();
            }
            //送站
            else if (detailType.equals(STR_SONGZHAN)) {
                keywordStr = "火车站";

                tv_out_set_place.setText(startAddress);
                //这里要百度找火车站的位置
                if (stationAddress != null) {
                    tv_to_place.setText(stationAddress);
                } else {
                    searchSomeSite();
                }
            }
            //接机
            else if (detailType.equals(STR_JIEJI)) {
                keywordStr = "机场";

                if (airportAddress != null) {
                    tv_out_set_place.setText(airportAddress);
                } else {
                    searchSomeSite();
                }
                setDefaultEnd();
            }
            //送机
            else if (detailType.equals(STR_SONGJI)) {
                keywordStr = "机场";

                tv_out_set_place.setText(startAddress);
                if (airportAddress != null) {
                    tv_to_place.setText(airportAddress);
                } else {
                    searchSomeSite();
                }
            }
            else {
                tv_out_set_place.setText(startAddress);
                setDefaultEnd();
            }
        }
    }

    private void setDefaultEnd() {
        tv_to_place.setTextColor(getResources().getColor(R.color.orange2));
        // PAO_TUI shows please_choice plus endHint, or input_end when there is no hint. Other
        // services show endAddress, or the where_you_go placeholder when it is empty.
        if (currentTypeCode == 3) {
            if (endHint == null) {
                tv_to_place.setText(getString(R.string.input_end));
            } else {
                tv_to_place.setText(getString(R.string.please_choice) + endHint);
            }
        } else {
            if (endAddress == null || "".equals(endAddress)) {
                tv_to_place.setText(getString(R.string.where_you_go));
            } else {
                tv_to_place.setText(endAddress);
            }
        }

    }

    private void addZhuanXian(boolean add) {
        if (add) {
            initZhuanXianRecycler();

            final String zxStr = getString(R.string.special_line);
            View infoService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtinfo = (TextView) infoService.findViewById(R.id.service_type);
            txtinfo.setText(zxStr);

            // The special-line tab starts in the selected style only when it is the first entry.
            if (listServiceTypes.size() < 1) {
                txtinfo.setTextColor(getResources().getColor(R.color.white));
                txtinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtinfo.setTextColor(getResources().getColor(R.color.black_bg));
                txtinfo.setBackgroundDrawable(null);
            }
            listServiceTypes.add(zxStr);
            noScrollContainer.addView(infoService);
            infoService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtinfo.setTextColor(getResources().getColor(R.color.white));

                    map_webView.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    currentServiceType = getString(R.string.special_line);

                    // Opening the tab with no lines loaded shows a toast; the list itself stays as
                    // it is.
                    if (zhuanxianAdapter.isNoData()) {
                        ToastUtil.showMessage(MapActivity.this, getString(R.string.tips3), 0);
                    }

                    queryAdvertType("zhuanxian");
                }
            });
        }
    }

    /**
     * 专线的逻辑
     */
    private void initZhuanXianRecycler() {
        // City and company are read once here and reused by every pull-to-refresh.
        myCity = getMyPreferences().getString("city", "");
        companyId = getMyPreferences().getLong("companyID", 0);

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mapPresenter.getLines(companyId, myCity);

                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The refresh spinner is drawn 24 dp from the top instead of its default position.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //设置RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        zhuanxianRecyclerView.setLayoutManager(manager);
        zhuanxianRecyclerView.setItemAnimator(new CustomItemAnimator());

        //设置适配器
        zhuanxianAdapter = new ZhuanxianAdapter(this);
        zhuanxianRecyclerView.setAdapter(zhuanxianAdapter);

        // The three buttons open ZhuanxianVerifyActivity with their zxType, the tapped position
        // and the whole line list. Guests are sent to the login screen instead.
        zhuanxianAdapter.setOnCityLineClickListener(new ZhuanxianAdapter.OnCityLineClickListener() {
            @Override
            public void onPinCheClick(int position) {
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(MapActivity.this, ZhuanxianVerifyActivity.class);
                    intent.putExtra("zxType", "pinche");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }

            @Override
            public void onBaoCheClick(int position) {
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(MapActivity.this, ZhuanxianVerifyActivity.class);
                    intent.putExtra("zxType", "baoche");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }

            @Override
            public void onJiHuoClick(int position) {
                if (getMyPreferences().getBoolean("login", false)) {
                    Intent intent = new Intent(MapActivity.this, ZhuanxianVerifyActivity.class);
                    intent.putExtra("zxType", "jihuo");
                    intent.putExtra("clickPosition", position);
                    intent.putParcelableArrayListExtra("cityLines", zhuanxianAdapter.getList());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });

        //获取数据
        mapPresenter.getLines(companyId, myCity);

    }

    @OnClick(R.id.zuche_sort)
    void sort() {
        // Toggles the price sort options and closes the city list if it is open.
        if (rg_price.getVisibility() != View.VISIBLE) {
            rg_price.setVisibility(View.VISIBLE);
        } else {
            rg_price.setVisibility(View.GONE);
        }

        if (city_layout.getVisibility() == View.VISIBLE) {
            city_layout.startAnimation(push_up_out);
            city_layout.setVisibility(View.GONE);
            setCompoundDrawable(zuche_city, R.mipmap.zuche_xia);
        }
    }

    @OnClick(R.id.zuche_city)
    void chooseCity() {
        if (city_layout.getVisibility() == View.GONE) {
            city_layout.startAnimation(push_up_in2);
            city_layout.setVisibility(View.VISIBLE);
            setCompoundDrawable(zuche_city, R.mipmap.zuche_shang);
        } else {
            city_layout.startAnimation(push_up_out);
            city_layout.setVisibility(View.GONE);
            setCompoundDrawable(zuche_city, R.mipmap.zuche_xia);
        }
    }

    private  void setCompoundDrawable(TextView tv, int id) {
        if (tv != null) {
            // Puts the arrow drawable on the right side of the text.
            Drawable img = getResources().getDrawable(id);
            //这一步必须要做，否则不会显示
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv.setCompoundDrawables(null, null, img, null);
        }
    }

    @OnClick(R.id.zuche_screen)
    void zucheScreen(){
        zuCheShaiXuan();
    }

    private  void addZuche(boolean hasZhidingche) {
        if(hasZhidingche){
            // The rental city defaults to the stored city until the user picks another one from
            // the index list.
            zuCheCity = getMyPreferences().getString("city", "");
            zuche_city.setText(zuCheCity);
            initZucheViews();
            String zxStr = getString(R.string.zuce);
            final View infoService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtinfo = (TextView) infoService.findViewById(R.id.service_type);
            txtinfo.setText(zxStr);
            txtinfo.setTextColor(getResources().getColor(R.color.black_bg));
            txtinfo.setBackgroundDrawable(null);
            initZuCheRecycler();

            listServiceTypes.add(zxStr);
            noScrollContainer.addView(infoService);
            infoService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtinfo.setTextColor(getResources().getColor(R.color.white));
                    map_webView.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);

                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.VISIBLE);
                    currentServiceType = getString(R.string.zuce);
                    // The first click only loads when the adapter is empty; later clicks keep the
                    // list already shown.
                    if(!zuCheAdapter.haveData()){
                        zuche_swipe.setRefreshing(true);
                        zuChePage = 0;
                        mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                    }
                }
            });
        }
    }

    private void initZuCheRecycler() {
        zuche_swipe.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        zuche_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                zuChePage = 0;
                mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        zuche_list.setLayoutManager(manager);
        zuche_list.setItemAnimator(new CustomItemAnimator());
        zuCheAdapter = new ZCAdapter(this);
        zuche_list.setAdapter(zuCheAdapter);
        zuCheAdapter.setOnItemClickListener(new ZCAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,ZuCheBean bean,Drawable drawable) {
                if (getMyPreferences().getBoolean("login", false)) {
                    showZuCheDialog(bean,drawable);
                } else {
                    Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });
        zuche_list.setOnLoadMoreListener(new MoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested only when the loaded count reaches a full-page
                // boundary. Page 0 with 10 items requests page 1; if that adds 4 items (14 in
                // all), 20 > 14 ends loading.
                if((zuChePage+1)*limit<=zuCheAdapter.getItemCount()){
                    ++zuChePage;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }else{
                    zuche_list.setComplete();
                }
            }
        });
    }

    private void initZucheViews() {
        push_up_in2 = AnimationUtils.loadAnimation(this, R.anim.push_up_in2);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);

        //设置右侧触摸监听
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                txt_center.setVisibility(View.VISIBLE);
                txt_center.setText(letter);
                // The touched letter jumps to its header row through the adapter's index map;
                // letters without a header do nothing.
                if (phoneAdapter.map_IsHead.containsKey(letter)) {
                    int position = phoneAdapter.map_IsHead.get(letter);
                    listView.setSelection(position);
                }
            }

            @Override
            public void touchFinish() {
                txt_center.setVisibility(View.GONE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Header rows (type 1) are ignored. Choosing a city closes the list, shows the
                // city and reloads the rental list from page 0.
                if (list_show.get(i).getType() == 0) {
                    zuCheCity = list_show.get(i).getName();

                    zuche_city.setText(zuCheCity);
                    city_layout.startAnimation(push_up_out);
                    city_layout.setVisibility(View.GONE);
                    setCompoundDrawable(zuche_city,R.mipmap.zuche_xia);
                    zuche_swipe.setRefreshing(true);
                    zuChePage = 0;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }
            }
        });
        initZucheData();
        rg_price.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Picking a sort option also flips the price arrow, hides the options and reloads
                // from page 0.
                switch (i){
                    case R.id.low_height:
                        sequence = 0;
                        setCompoundDrawable(zuche_price,R.mipmap.zuche_xia);
                        break;
                    case R.id.height_low:
                        sequence = 1;
                        setCompoundDrawable(zuche_price,R.mipmap.zuche_shang);
                        break;
                }
                rg_price.setVisibility(View.GONE);
                zuche_swipe.setRefreshing(true);
                zuChePage = 0;
                mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initZucheData() {
        // The city list is built only once; later calls find list_all already filled.
        if (list_all == null || list_all.isEmpty()) {
            list_all = new ArrayList<>();
            list_show = new ArrayList<>();
            map_IsHead = new HashMap<>();
            phoneAdapter = new PhoneAdapter(this, list_show, map_IsHead);
            //开启线程，读取数据
            new Thread(runnable).start();
        }
    }

    @Override
    public void zuCheOk(List<ZuCheBean> types, boolean isSucceed) {
        if(isSucceed){
            // Page 0 replaces the list and later pages append to it. A failed request keeps the
            // list, and the empty text follows whatever the adapter holds.
            zuCheAdapter.setList(types,zuChePage>0);
        }
        zuche_list.setComplete();
        zuche_swipe.setRefreshing(false);
        if(zuCheAdapter.isEmpty()){
            zuche_tv.setVisibility(View.VISIBLE);
        }else{
            zuche_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void zuCheOrder(final String message) {
        if(!isFinishing()){
            AlertDialog mdialog = new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the success message leads to MyOrderActivity, which receives
                            // the current service type.
                            if (getString(R.string.ordered_successed).equals(message)) {
                                Intent intent2 = new Intent(MapActivity.this, MyOrderActivity.class);
                                //设置当前订单的服务类型
                                intent2.putExtra("serviceType", currentServiceType);
                                startActivity(intent2);
                            }
                        }
                    }).create();
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.show();
        }

    }

    @Override
    public void goNewCity() {
        if(!isFinishing()){
            // The dialog cannot be dismissed. Its only button closes every activity and restarts
            // from SplashActivity.
            AlertDialog mdialog = new AlertDialog.Builder(this).setMessage(getString(R.string.new_city))
                    .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(MapActivity.this,SplashActivity.class);
                            startActivity(intent);
                        }
                    }).create();
            mdialog.setCancelable(false);
            mdialog.show();
        }

    }

    private void showZuCheDialog(final ZuCheBean bean, Drawable drawable) {
        // Both times are reset each time the dialog opens, so an earlier choice cannot be ordered
        // by accident.
        startM = 0;
        endM = 0;
        View view = View.inflate(this, R.layout.rent_list_item_onclick, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(view).create();
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        final TextView tvStartTime = (TextView) view.findViewById(R.id.start_time);
        final TextView tvEndTime = (TextView) view.findViewById(R.id.endTime);
        view.findViewById(R.id.rel_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog popWin = new DatePickerDialog(MapActivity.this);
                popWin.show();
                popWin.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
                    @Override
                    public void onClickPopWin(long time) {
                        // A new start time clears the end time, so the end must be chosen again
                        // after it.
                        startM = time;
                        endM = 0;
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        Date date = new Date(time);
                        tvStartTime.setText(mFormat.format(date));
                        tvEndTime.setText(null);
                    }
                });
            }
        });

        view.findViewById(R.id.rel_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(startM == 0){
                    Toast.makeText(MapActivity.this,getString(R.string.start_time),Toast.LENGTH_SHORT).show();
                }else{
                    // The end picker receives the start time plus two hours (7,200,000 ms) as its
                    // argument.
                    DatePickerDialog popWin = new DatePickerDialog(MapActivity.this,startM+2*60*60*1000);
                    popWin.show();
                    popWin.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
                        @Override
                        public void onClickPopWin(long time) {
                            endM = time;
                            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            Date date = new Date(time);
                            tvEndTime.setText(mFormat.format(date));
                        }
                    });
                }
            }
        });

        View callCar = view.findViewById(R.id.btn_car_order);
        callCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ordering requires both times; otherwise a choice_time toast asks for them.
                if(startM != 0 && endM != 0){
                    callZuche(bean.carId);
                    dialog.dismiss();
                }else{
                    Toast.makeText(MapActivity.this,getString(R.string.choice_time),Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((TextView)view.findViewById(R.id.rl1)).setText(bean.brandName);
        ((TextView)view.findViewById(R.id.rl2)).setText(bean.type + "/"+ bean.displacement + bean.transmissionCase);
        ((TextView)view.findViewById(R.id.rl3)).setText(bean.carNumber);
        ((TextView)view.findViewById(R.id.rl4)).setText(bean.seating + getString(R.string.zuo));
        ((TextView)view.findViewById(R.id.rl5)).setText("¥" + bean.price+"/"+getString(R.string.tian));
        ((ImageView)view.findViewById(R.id.order_car_img)).setImageDrawable(drawable);

        dialog.show();
    }

    private void callZuche(long carId) {
        if(startM != 0 && endM != 0){
            // The phone is read again from preferences before the rental order is sent.
            passengerPhone = prefrence.getString("phone","");
            mapPresenter.createZucheOrder(carId, passengerPhone, startM, endM);
        }
    }

    private void zuCheShaiXuan() {
        // The filter sheet's view and listeners are built once and kept for later openings.
        if (zuCheBottomContentView == null) {
            zuCheBottomContentView = LayoutInflater.from(this).inflate(R.layout.shaixuan_car, null);
            zuche_range = (RangeBar) zuCheBottomContentView.findViewById(R.id.zuche_range);
            zuche_range.setConnectingLineColor(Color.rgb(0,102,204));
            zuche_range.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                    minPriceTemp = leftThumbIndex;
                    maxPriceTemp = rightThumbIndex;
                }
            });
            shouDong = (CheckBox) zuCheBottomContentView.findViewById(R.id.check_shou);
            ziDong = (CheckBox) zuCheBottomContentView.findViewById(R.id.check_zi);
            zuCheBottomContentView.findViewById(R.id.shaixuan_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuCheBottom.dismiss();;
                }
            });
            zuCheBottomContentView.findViewById(R.id.shaixuan_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm copies the temporary values into the live filter, encodes the two
                    // gearbox boxes into transmission, takes the checked car types and reloads
                    // page 0.
                    minPrice = minPriceTemp;
                    maxPrice = maxPriceTemp;
                    zuBrandId = zuBrandIdTemp;
                    zuBrandName = zuBrandNameTemp;
                    if (ziDong.isChecked() == shouDong.isChecked()) {
                        // 如果两个都没选中. 或者都选中. 车辆变速都为全部
                        if (ziDong.isChecked()) {
                            // 都选中. 相当于为 3
                            transmission = 3;
                        } else {
                            // 都没选中
                            transmission = 2;
                        }
                    } else {
                        // 只点击了一个效果
                        if (ziDong.isChecked()) {
                            transmission = 1;
                        } else {
                            transmission = 0;
                        }
                    }
                    if (zuCheTypeAdapter != null) {
                        zuChecarTypes = zuCheTypeAdapter.ensureCheck();
                    }
                    zuCheBottom.dismiss();
                    zuche_swipe.setRefreshing(true);
                    zuChePage = 0;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }
            });
            zuCheBottomContentView.findViewById(R.id.pingpai_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 自选品牌
                    Intent intent = new Intent(MapActivity.this, SelectCarSeableActivity.class);
                    startActivityForResult(intent, 51);
                }
            });
            pingpai_txt = (TextView) zuCheBottomContentView.findViewById(R.id.pingpai_txt);
            /**
             * 车型
             */
            RecyclerView zuCheTypeRecycler = (RecyclerView) zuCheBottomContentView.findViewById(R.id.container_carTypes);
            initZuCheRecyclerView(zuCheTypeRecycler);
        }
        if (zuCheBottom == null) {
            zuCheBottom = new BottomSheetDialog(this);
            zuCheBottom.setContentView(zuCheBottomContentView);
        }
        // Each opening reloads the temporary values from the committed ones, so edits dismissed
        // with cancel are dropped. saveTemp does the same for the car-type checks.
        minPriceTemp = minPrice;
        maxPriceTemp = maxPrice;
        zuche_range.setThumbIndices(minPriceTemp, maxPriceTemp);
        pingpai_txt.setText(zuBrandName);
        if (zuCheTypeAdapter != null) {
            zuCheTypeAdapter.saveTemp();
        }
        // Decodes transmission into the two boxes with the same table confirm uses: 0 is shouDong
        // only, 1 is ziDong only, 2 is neither and 3 is both.
        switch (transmission) {
            case 0:
                ziDong.setChecked(false);
                shouDong.setChecked(true);
                break;
            case 1:
                ziDong.setChecked(true);
                shouDong.setChecked(false);
                break;
            case 2:
                ziDong.setChecked(false);
                shouDong.setChecked(false);
                break;
            case 3:
                ziDong.setChecked(true);
                shouDong.setChecked(true);
                break;
        }


        // The parent exists once the content view has been set on the sheet. The sheet opens
        // collapsed and cannot be swiped away.
        View parent = (View) zuCheBottomContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        zuCheBottom.show();
    }

    private void initZuCheRecyclerView(RecyclerView v) {
        // Car types come from JSON stored in preferences. With nothing stored, or after a parse
        // error, no adapter is set and zuCheTypeAdapter stays null, which the sheet code checks
        // before using it.
        String brandStr = getMyPreferences().getString("zucheCarTypes", null);
        if (brandStr != null ) {
            Type listType = new TypeToken<List<ZuCheType>>(){}.getType();
            List<ZuCheType> zuCheTypes = null;
            try {
                Gson gson = new Gson();
                zuCheTypes = gson.fromJson(brandStr, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.e("datadata", "zuCheTypes 解析失败");
                return;
            }
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            v.setLayoutManager(manager);
            zuCheTypeAdapter = new ZuCheTypeAdapter(zuCheTypes);
            v.setAdapter(zuCheTypeAdapter);
        }
    }

    /**
     * Orders cities by getName_en with a Collator for Locale.CHINA, so mixed Chinese and Latin
     * names sort together. A new Collator is fetched for each comparison.
     */
    class MemberSortUtil implements Comparator<PhoneBean> {

        @Override
        public int compare(PhoneBean lhs, PhoneBean rhs) {

            Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
            return cmp.compare(lhs.getName_en(), rhs.getName_en());
        }
    }

    /**
     * Image listener that crops a loaded photo round with radius 40, and shows use_male3 when
     * there is no bitmap or loading fails.
     */
    private class MyImageLoadListener extends ImageLoadListener {
        private ImageView imageView;
        public MyImageLoadListener(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                bitmap = Utils.getCroppedRoundBitmap(bitmap, 40);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.use_male3);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            imageView.setImageResource(R.mipmap.use_male3);
        }
    }
}
