package com.taltanix.daijia.consumer.fyjiaogecheclient.view;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import butterknife.OnClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CarType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    public static int TOLOGIN = 20;

    String str_daiJia;//代驾
    String str_zhuanCe;//专车

    @InjectView(R.id.root_view)
    FrameLayout rootView;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.time_tv)
    TextView time_tv;
    @InjectView(R.id.tv_carrying_capacity)
    TextView tv_carrying_capacity;
    @InjectView(R.id.tv_len_width_height)
    TextView tv_len_width_height;
    @InjectView(R.id.ensure)
    Button ensure;
    @InjectView(R.id.advert_layout)
    RelativeLayout advert_layout;

    private TabLayout mTabLayout;
    //当前选中的标签
    private int currentTypeCode = -1;
    private long passengerId;

    private long areaId;

    String[] paotuiDetailStr;
    String[] freightDetailStr;//货运类型
    private long freightId;//货运类别id
    private List<FreightType> freightTypes;
    //跑腿
    private long paotuiId;
    private String paotuiTypeStr;//跑腿

    private String freightTypeStr;//货运类型

    private MapPresenter mapPresenter;
    private RoutePlanSearch mSearch;
    private String startHint,endHint;//起点终点文字提示


    private double startLat, startLng;
    private double endLat, endLng;
    private String endAddress;
    private String endDetailAddress;
    private String carTypeStr;

    private List<String> titles = new ArrayList<>();
    private boolean isServiceOnclick;

    //车辆lastClick
    private int lastCarClickPos, lastPtClickPos, lastFreightClickPos;

    private String currentDetailType;//当前显示的detailType的内容
    private AnimationDrawable cashAnimationDrawable;
    private String currentServiceType;

    @InjectView(R.id.iv_banci)
    ImageView iv_banci;
    @InjectView(R.id.et_ban_ci)
    EditText et_ban_ci;

    @InjectView(R.id.rl_phone)
    RelativeLayout rl_phone;
    @InjectView(R.id.rl_person_number)
    RelativeLayout rl_person_number;
    @InjectView(R.id.rl_do)
    RelativeLayout rl_do;
    @InjectView(R.id.rl_more)
    RelativeLayout rl_more;
    @InjectView(R.id.rl_ban_ci)
    RelativeLayout rl_ban_ci;
    @InjectView(R.id.rl_freight)
    RelativeLayout rl_freight;
    @InjectView(R.id.rl_out_set_place)
    RelativeLayout rl_out_set_place;
    @InjectView(R.id.rl_collect_out_set_place)
    RelativeLayout rl_collect_out_set_place;
    @InjectView(R.id.rl_time)
    RelativeLayout rl_time;
    @InjectView(R.id.rl_money_coupon)
    RelativeLayout rl_money_coupon;
    @InjectView(R.id.rl_to_place)
    RelativeLayout rl_to_place;
    String STR_YUYUE;
    String STR_LIJI;
    String STR_JIEJI;
    String STR_SONGJI;
    String STR_JIEZHAN;
    String STR_SONGZHAN;
    String STR_BANRIZU;
    String STR_RIZU;
    String STR_JIAODUODAN;
    String STR_WEIZIJI;
    String STR_WEIBIEREN;

    @InjectView(R.id.tv_to_place)
    TextView tv_to_place;

    private void updateTarger(MapStatus status) {
        LatLng mCenterLatLng = status.target;
        mapPresenter.geoCoder
                .reverseGeoCode(new ReverseGeoCodeOption().location(mCenterLatLng));
        startLat = mCenterLatLng.latitude;
        startLng = mCenterLatLng.longitude;

        estimateThePrice();//算价格
    }

    public void slideview(float xfrom, float xto, float yfrom, float yto, View targetView) {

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
        return BitmapFactory.decodeResource(this.getResources(), R.mipmap.driver_icon).getHeight();
    }

    private void getPrice(double km, int min) {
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
        if (startLat != 0 && startLng != 0) {
            if (endLat != 0 && endLng != 0) {
                PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
                PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
                List<PlanNode> nodes = new ArrayList<>();
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(stNode).to(enNode);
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
        if (mTabLayout == null) {
            mTabLayout = (TabLayout) findViewById(R.id.tabs);
        }
        titles.clear();
        titles.addAll(types);
        mTabLayout.removeAllTabs();
        //所有的点选点为0
        lastPtClickPos = 0;
        lastCarClickPos = 0;
        lastFreightClickPos = 0;
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setText(titles.get(i)));
        }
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
                            lastFreightClickPos = position;
                            freightTypeStr = freightDetailStr[position];
                            freightId = FreightType.findAll().get(position).getId();
                            mapPresenter.queryFreightDriver(startLat, startLng, freightId);
                            tv_carrying_capacity.setText(String.format(getResources().getString(R.string.load_weight), String.valueOf(freightTypes.get(position).getCarryingCapacity())));
                            tv_len_width_height.setText(getResources().getString(R.string.size) + freightTypes.get(position).getLen() + "*" + freightTypes.get(position).getWidth() + "*" + freightTypes.get(position).getHeight());
                            break;
                    }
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
        currentTypeCode = serviceType;
        setTabLayout(datas);
    }


    private void setDetailTypeView(int serviceType, String detailTypeName) {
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

}
