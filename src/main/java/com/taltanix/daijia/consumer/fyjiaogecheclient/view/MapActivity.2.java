package com.taltanix.daijia.consumer.fyjiaogecheclient.view;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AdvertAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ServiceTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.SplashPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.BitmapCache;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.HorizontalListView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.IndicatorView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 主页面activity
 *
 */
public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    // 最小，最大价格
    private int minPrice = 0, maxPrice = 6;
    //租车变速箱
    private int transmission = 2;
    private int sequence = 0;
    private int zuChePage = 0;
    String[] zhuancheDetailStr;
    String[] freightDetailStr;
    String[] paotuiDetailStr;
    List<CarType> carTypes;
    private String carTypeStr, freightTypeStr, paotuiTypeStr;
    String str_zhuanCe, str_huoYun, str_daiJia, str_zuCe, str_paoTui, str_zhuanxian, str_now;
    private boolean isFreight, isPaotui, isToPerson, isFirstIn;
    private List<FreightType> freightTypes;
    private List<PaotuiType> paotuiTypes;
    private boolean isFromSplash;
    private boolean isServiceOnclick;
    private int lastFreightClickPos, lastCarClickPos, lastPtClickPos;
    private Animation rotate;
    private Animation fade_in;
    private Animation fade_out;
    private String currentServiceType;
    private String hourStr;
    private ImageLoader imageLoader;
    private boolean isMapLoaded;
    private PoiSearch mPoiSearch;
    private RoutePlanSearch mSearch;
    private long paotuiId;
    AdvertAdapter advertAdapter;
    @InjectView(R.id.advert_vp)
    ViewPager advertVp;
    @InjectView(R.id.vp_indicator)
    IndicatorView indicatorView;
    @InjectView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @InjectView(R.id.ll_zuche)
    View ll_zuche;
    @InjectView(R.id.ll_one)
    View llOne;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.map_webView)
    WebView map_webView;
    List<String> listServiceTypes;
    LayoutInflater inflater;
    @InjectView(R.id.driver_map_view)
    MapView driver_map_view;
    private ArrayList<PhoneBean> list_all;
    /**
     * 显示用的集合（含分组头）
     */
    private ArrayList<PhoneBean> list_show;
    /**
     * 用于判断集合中是否已经存在某一项（必须存头字母）
     */
    public HashMap<String, Integer> map_IsHead;
    private BitmapCache cache;
    private BaiduMap mBaiduMap;
    private MapPresenter mapPresenter;
    SplashPresenter splashPresenter;

    String STR_LIJI, STR_YUYUE, STR_JIEJI, STR_SONGJI, STR_JIEZHAN, STR_SONGZHAN;
    String STR_BANRIZU, STR_RIZU;
    String STR_WEIZIJI, STR_WEIBIEREN, STR_JIAODUODAN;
    //租车数据
    private int limit = 10, zuBrandId = -1;

    class MemberSortUtil implements Comparator<PhoneBean> {
        @Override
        public int compare(PhoneBean lhs, PhoneBean rhs) {
            Comparator<Object> cmp = Collator.getInstance(Locale.CHINA);
            return cmp.compare(lhs.getName_en(), rhs.getName_en());
        }
    }

    @OnClick(R.id.close_advert)
    void closeAdvertLayout() {
        hideAdvert();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);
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
        mapPresenter = new MapPresenter(this, this, mBaiduMap, this);
        showMyLocation();
        prefrence = getMyPreferences();
        isMapLoaded = false;
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        initData();
        initServiceView();
        initView();
        setLisenter();
        setMapLinsenter();
        /**
         * 初始化广告界面
         */
        initAdvert();
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    //广告处理
    private void initAdvert() {
        advertAdapter = new AdvertAdapter(this);
        advertVp.setAdapter(advertAdapter);
        advertVp.setOffscreenPageLimit(4);
        SharedPreferences preferences = getMyPreferences();
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        currentQueryType = "daijia";
        mapPresenter.queryActivityByService("", currentQueryType, lat, lng);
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
                indicatorView.setCurrent(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private long mMax;
    String currentQueryType;

    /**
     * 查询广告
     */
    private void queryAdvertType(String type) {
        currentQueryType = type;
        SharedPreferences preferences = getMyPreferences();
        float lat = preferences.getFloat("lat", 0);
        float lng = preferences.getFloat("lng", 0);
        mapPresenter.queryActivityByService("", type, lat, lng);
    }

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
            channelName = "APP预约";
            budgetPay = 0;
        }

    }

    private long companyId;
    private String companyName;
    private String channelName;
    private double budgetPay;
    private String startHint, endHint;

    private void initData() {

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

    ServiceTypeAdapter horListAdapter;
    private long passengerId;
    private String passengerName;
    private String passengerPhone;
    private SharedPreferences prefrence;

    /**
     * 根据服务类型构建对应的类型列表
     *
     * @param serviceType 服务类型字段（"zhuanche"、"freight"、"paotui"）
     */
    private void initDetail(String serviceType) {
        lastPtClickPos = 0;
        lastCarClickPos = 0;
        lastFreightClickPos = 0;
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
        String customTitle = preferences.getString("customTitle", "");
        String customContent = preferences.getString("customContent", "");
        if (!TextUtils.isEmpty(customTitle) && !TextUtils.isEmpty(customContent)) {
            addInform(customTitle);
            initWebView();
            loadUrl(customContent);
        }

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
        if (driver_map_view != null) {
            driver_map_view.onDestroy();
        }
        super.onDestroy();
    }

    private void addInform(String title) {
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
        if (map_webView != null) {
            map_webView.loadUrl(url);
            showLoading(MapActivity.this);
            map_webView.reload();
        }
    }
}
