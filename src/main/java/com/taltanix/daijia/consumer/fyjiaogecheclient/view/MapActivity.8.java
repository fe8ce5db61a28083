package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.MoreAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.CustomItemAnimator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.CusBottomSheetDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.DividerItemDecoration;

import java.io.Serializable;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {
    @InjectView(R.id.time_tv)
    TextView time_tv;                           //选择时间按钮
    private String dayStr = "今天";
    private String hourStr;
    private String minStr = "";
    @InjectView(R.id.ll_zuche)
    View ll_zuche;
    @InjectView(R.id.map_webView)
    WebView map_webView;

    @InjectView(R.id.tv_do)
    TextView tv_do;             //商品详情
    private String remarkStr;

    private Animation push_up_out;
    private Animation push_up_in2;
    @InjectView(R.id.city)
    View city_layout;

    //不带滚动的布局
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    List<String> listServiceTypes;
    LayoutInflater inflater;

    //专线
    @InjectView(R.id.zhuanxian_list)
    RecyclerView zhuanxianRecyclerView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    private ZhuanxianAdapter zhuanxianAdapter;
    @InjectView(R.id.zuche_city)
    TextView zuche_city;

    private SharedPreferences prefrence;
    private String myCity;

    private int lastFreightClickPos;

    //在线下单的各项参数
    private double startLat;
    private double startLng;
    private String startAddress;
    private String startDetailAddress;


    public static int TOLOGIN = 20;

    private MapPresenter mapPresenter;

    //用户信息
    private long passengerId;
    private String passengerPhone;
    private String passengerName;

    private double endLat;
    private double endLng;
    private String endAddress;
    private String endDetailAddress;

    private long couponId;
    private long companyId;
    private long serverTime;
    private String channelName;
    private double budgetPay;

    private List<FreightType> freightTypes;
    private List<PaotuiType> paotuiTypes;
    private int lastPtClickPos;


    private RecyclerView mRecyclerView;
    private CusBottomSheetDialog cusBottomSheetDialog;
    private String currentServiceType;
    private int currentTypeCode = -1;

    private String keywordStr;
    private PoiSearch mPoiSearch;
    private TabLayout mTabLayout;
    private String currentDetailType;
    @InjectView(R.id.rg_price)
    RadioGroup rg_price;

    @InjectView(R.id.tv_to_place)
    TextView tv_to_place;               //目的地

    @InjectView(R.id.tv_out_set_place)
    TextView tv_out_set_place;
    @InjectView(R.id.et_phone)
    EditText et_phone;
    @InjectView(R.id.et_ban_ci)
    EditText et_ban_ci;

    private String endHint;
    //火车站、机场的位置信息
    private double stationLat;
    private double stationLng;
    private String stationAddress;

    private double airportLat;
    private double airportLng;
    private String airportAddress;

    String STR_JIEZHAN;
    String STR_SONGZHAN;
    String STR_YUYUE;
    String STR_JIEJI;
    String STR_SONGJI;
    String STR_WEIBIEREN;


    private void showMore() {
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
        if (currentDetailType.equals(STR_YUYUE) && time_tv.getText().equals(getString(R.string.choose_time))) {
            ToastUtil.showMessage(this, getString(R.string.go_time));
        } else {
            Intent intent = new Intent(this, ZhuanCheActivity.class);
            intent.putExtra("serviceType", currentDetailType);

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

        final String orderPhone = (STR_WEIBIEREN.equals(currentDetailType)) ? (et_phone.getText().toString()) : passengerPhone;
        if (STR_WEIBIEREN.equals(currentDetailType) && StringUtils.isBlank(orderPhone)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.input_phone3));
        } else if (StringUtils.isBlank(startAddress + startDetailAddress)) {
            ToastUtil.showMessage(this, getResources().getString(R.string.place_tips));
        } else {
            if (endAddress != null && endAddress.equals(getResources().getString(R.string.where_you_go))) {
                endAddress = "";
            } else if (endAddress == null) {
                endAddress = "";
            }

            if (endDetailAddress == null) {
                endDetailAddress = "";
            }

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

        if (detailType != null) {
            //接站
            if (detailType.equals(STR_JIEZHAN)) {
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
        myCity = getMyPreferences().getString("city", "");

        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mapPresenter.getLines(companyId, myCity);

                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //设置RecyclerView
        LinearLayoutManager manager = new LinearLayoutManager(this);
        zhuanxianRecyclerView.setLayoutManager(manager);
        zhuanxianRecyclerView.setItemAnimator(new CustomItemAnimator());

        //设置适配器
        zhuanxianAdapter = new ZhuanxianAdapter(this);
        zhuanxianRecyclerView.setAdapter(zhuanxianAdapter);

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
}
