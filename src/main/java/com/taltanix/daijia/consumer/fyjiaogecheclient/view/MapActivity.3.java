package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ServiceTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {
    @InjectView(R.id.driver_map_view)
    MapView driver_map_view;
    @InjectView(R.id.map_webView)
    WebView map_webView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.bottom_refresh)
    ImageView bottom_refresh;
    @InjectView(R.id.adv_show)
    RelativeLayout adv_show;
    @InjectView(R.id.personal_center)
    RelativeLayout personal_center;

    @InjectView(R.id.message_con)
    LinearLayout messageCon;
    @InjectView(R.id.tv_msg)
    TextView tv_msg;

    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.ll_zuche)
    View  ll_zuche;

    @InjectView(R.id.tv_normal_routes)
    TextView tv_normal_routes;

    @InjectView(R.id.rl_collect_to_place)
    RelativeLayout rl_collect_to_place;

    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.tv_do)
    TextView tv_do;

    @InjectView(R.id.rl_to_place)
    RelativeLayout rl_to_place;
    @InjectView(R.id.rl_out_set_place)
    RelativeLayout rl_out_set_place;

    @InjectView(R.id.rl_collect_out_set_place)
    RelativeLayout rl_collect_out_set_place;

    @InjectView(R.id.l_money)
    LinearLayout l_money;

    @InjectView(R.id.tv_carrying_capacity)
    TextView tv_carrying_capacity;
    @InjectView(R.id.tv_len_width_height)
    TextView tv_len_width_height;

    String[] zhuancheDetailStr;
    String[] freightDetailStr;
    String[] paotuiDetailStr;
    private boolean isFirstIn;
    private boolean isFromManually;
    private  boolean isFromPriceDetail;
    private MapPresenter mapPresenter;
    private BaiduMap mBaiduMap;
    private SharedPreferences prefrence;

    private long passengerId;
    private String currentServiceType;

    String str_daiJia;
    String str_zhuanCe;
    String str_huoYun;
    String str_paoTui;

    private boolean isServiceOnclick;
    private boolean isFreight;
    private boolean isPaotui;

    private double startLat;
    private double startLng;
    private long companyId;
    private String startHint, endHint;
    private String freightTypeStr;
    private String paotuiTypeStr;
    private String carTypeStr;

    /**
     * 优惠券id，为0说明没有代金券可用
     */
    private long couponId;
    private double couponMoney;
    private double couponDiscount;
    private int couponType;

    private int clickPosition;


    private boolean isFromCouponActivity;

    private long freightId;
    private long paotuiId;
    private long carTypeId;

    private boolean isMapLoaded;

    private List<FreightType> freightTypes;
    private List<PaotuiType> paotuiTypes;
    List<CarType> carTypes;

    List<String> listServiceTypes;//服务种类临时存储
    ServiceTypeAdapter horListAdapter;
    LayoutInflater inflater;


    private boolean isRefreshOnClick;

    private int lastCarClickPos;
    private int lastPtClickPos;


    private void addDaijia(boolean havDaijiaServo) {
        if (havDaijiaServo) {
            listServiceTypes.add(str_daiJia);//选择服务的临时容器
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_daiJia);
            txtdaijia.setTextColor(getResources().getColor(R.color.white));
            txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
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
                    if (getMyPreferences().getBoolean("login", false)) {
                        clickPosition = 0;
                        loadCoupon();//加载代金券信息
                    } else {
                        tv_coupon.setText(Html.fromHtml("<u>" + getResources().getString(R.string.login_tips) + "</u>"));
                        estimateThePrice();//得到预估价格
                    }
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
        if (getMyPreferences().getBoolean("haveNewNotice", false)) {
            messageCon.setVisibility(View.VISIBLE);
            String s = getMyPreferences().getString("notiMessage", getString(R.string.new_notify));
            tv_msg.setText(s);
        } else {
            messageCon.setVisibility(View.GONE);
        }

        driver_map_view.onResume();
        if (!isFirstIn&&!isFromManually&&!isFromPriceDetail){
            mapPresenter.locateMeAndQuery(this);
            isRefreshOnClick=true;
        }
        isFromManually = false;
        isFirstIn = false;
        isFromPriceDetail=false;

        passengerId = prefrence.getLong("memberID", 0);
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
                        if (FreightType.findAll().size() != 0 && freightTypes != null && freightTypes.size() != 0) {
                            freightId = freightTypes.get(0).getId();
                            mapPresenter.queryFreightDriver(startLat, startLng, freightId);
                            if (StringUtils.isBlank(freightTypeStr)) {
                                tv_carrying_capacity.setText(String.format(getResources().getString(R.string.load_weight), String.valueOf(freightTypes.get(0).getCarryingCapacity())));
                                tv_len_width_height.setText(getResources().getString(R.string.size) + freightTypes.get(0).getLen() + "*" + freightTypes.get(0).getWidth() + "*" + freightTypes.get(0).getHeight());
                                freightTypeStr = freightDetailStr[0];
                                horListAdapter.singleChoice(0);
                            }
                        }
                    } else if (listServiceTypes.get(0).equals(str_paoTui)) {
                        currentServiceType = str_paoTui;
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
        if (!(currentServiceType.equals(str_daiJia)) && !(currentServiceType.equals(str_zhuanCe))) {
            handler.sendEmptyMessage(9);
        } else {
            String url;

            if (currentServiceType.equals(str_daiJia)) {
                url = "http://taxi.example:80/api/daijia";
            } else {
                url = "http://taxi.example:80/api/zhuanche";
            }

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
                    final MyCoupon[] firstCoupon = new MyCoupon[1];
                    if (coupons.size() > 0) {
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


}
