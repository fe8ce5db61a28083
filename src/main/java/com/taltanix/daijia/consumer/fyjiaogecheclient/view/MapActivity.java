package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AdvertAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.GetViewAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ServiceTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZCAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZuCheTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.rangebar.RangeBar;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.CusBottomSheetDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.IndicatorView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LetterIndexView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MoreRecyclerView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PinnedSectionListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface,
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {
    private static final int ZU_CHE_BRAND = 51;
    private static Boolean isExit = false;
    private static final int READ_CONTACTS_REQUEST = 32;
    private String hint = "这是提示";
    private String dayStr = "今天";
    private String minStr = "";
    private String airportAddress;
    private double airportLat;
    private double airportLng;


    public static int OUTSET_REQUESTCODE = 16;
    public static int TOPLACE_REQUESTCODE = 17;
    public static int CALL_REQUESTCODE = 18;
    public static int NEAR_DERVER_REQUESTCODE = 19;
    public static int TOLOGIN = 20;
    public static int TO_COUPON = 21;
    public static int PT_START_PLACE = 22;
    public static int PT_END_PLACE = 23;
    private static final int ZHUAN_CHE = 1;
    private static final int DAI_JIA = 2;
    private static final int PAO_TUI = 3;
    private static final int HUO_YUN = 4;
    private static final int CHENGJI_ZHUANXIAN = 5;
    String[] zhuancheDetailStr;
    String[] paotuiDetailStr;
    String[] freightDetailStr;
    private int lastFreightClickPos;
    private int lastPtClickPos;
    private long freightId;
    private String freightTypeStr;
    private long paotuiId;
    private String paotuiTypeStr;
    private String keywordStr;
    private long companyId;
    private String remarkStr;
    private double budgetPay;
    private double couponDiscount;
    private double couponMoney;
    private long couponId;
    private int couponType;
    private boolean isPaotui;
    private String companyName;
    private String startAddress;
    private double startLng;
    private double startLat;
    private long passengerId;
    private String passengerPhone;
    private String passengerName;
    private long mMax;
    long startM;
    double zoomDistance;
    long endM;
    int zoomLevel;
    int minPriceTemp;
    int maxPriceTemp;
    private int zuBrandIdTemp;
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
    private String startDetailAddress;
    private String endDetailAddress;
    List<String> listServiceTypes;
    private boolean isFromCouponActivity;
    private CusBottomSheetDialog cusBottomSheetDialog;
    String str_zhuanCe;
    String str_daiJia;
    String str_huoYun;
    String str_paoTui;
    String str_zhuanxian;
    String currentQueryType;
    private long areaId;
    private boolean isToPerson;
    private boolean arrowTop;
    private boolean isFromSplash;
    private ArrayList<PhoneBean> list_all;
    private ArrayList<PhoneBean> list_show;
    public HashMap<String, Integer> map_IsHead;
    private String channelName;
    private String myCity;
    private List<String> titles = new ArrayList<String>();
    private int lastCarClickPos;
    private int clickPosition;
    private boolean isServiceOnclick;
    List<CarType> carTypes;
    ServiceTypeAdapter horListAdapter;
    private List<Driver> showDrivers;
    private List<FreightType> freightTypes;
    private List<PaotuiType> paotuiTypes;
    private String currentServiceType;
    private boolean isFirstIn;
    private PoiSearch mPoiSearch;
    private boolean isRefreshOnClick;
    private long serverTime;
    private SharedPreferences prefrence;
    private boolean isMapLoaded;
    private RoutePlanSearch mSearch;
    private CheckBox ziDong;
    private CheckBox shouDong;
    private int currentTypeCode = -1;
    private String currentDetailType;
    private boolean isFreight;
    private String stationAddress;
    private double stationLat;
    private double stationLng;
    private BaiduMap mBaiduMap;
    private MapPresenter mapPresenter;
    private Animation fade_in;
    private Animation fade_out;
    private boolean isFromPriceDetail;
    private boolean isFromManually;
    private Animation push_up_in2;
    private Animation push_up_out;
    private String startHint;
    private String endHint;
    private Animation rotate;
    private String hourStr;
    LayoutInflater inflater;
    private TabLayout mTabLayout;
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
    TextView time_tv;
    @InjectView(R.id.total_money)
    TextView total_money;
    @InjectView(R.id.tv_carrying_capacity)
    TextView tv_carrying_capacity;
    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.tv_do)
    TextView tv_do;
    @InjectView(R.id.tv_len_width_height)
    TextView tv_len_width_height;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;
    @InjectView(R.id.tv_normal_routes)
    TextView tv_normal_routes;
    @InjectView(R.id.tv_out_set_place)
    TextView tv_out_set_place;
    @InjectView(R.id.tv_to_place)
    TextView tv_to_place;
    @InjectView(R.id.phone_txt_center)
    TextView txt_center;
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
    ImageView pay_type_alipay;
    ImageView pay_type_balance;
    ImageView pay_type_sign;
    ImageView pay_type_wechat;
    private int payType;
    private AnimationDrawable animationDrawable,cashAnimationDrawable;
    private BitmapCache cache;
    private ImageLoader imageLoader;
    private GetViewAdapter gVadapter;
    private PhoneAdapter phoneAdapter;
    private ZCAdapter zuCheAdapter;
    AdvertAdapter advertAdapter;

    private List<String> zuChecarTypes;
    private String zuCheCity;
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

    // what: 3 = query nearby drivers, 4 = destination chosen, 6 = start place chosen,
    // 8 = coupon selected, 9 = no coupon available, 10 = refresh contact list
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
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
                    if (StringUtils.isBlank(addr)) {
                        tv_to_place.setText(data.getString("detail"));
                    } else {
                        tv_to_place.setText(addr);
                    }
                    estimateThePrice();
                    break;
                }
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
                case 9: {
                    couponId = 0L;
                    couponMoney = 0.0;
                    couponDiscount = 0.0;
                    couponType = 0;
                    tv_coupon.setClickable(false);
                    tv_coupon.setText(getResources().getString(R.string.no_coupons));
                    break;
                }
                case 10:
                    if (phoneAdapter != null) {
                        phoneAdapter.notifyDataSetChanged();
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

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            hideLoading(MapActivity.this);
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            hideLoading(MapActivity.this);
        }
    };

}
