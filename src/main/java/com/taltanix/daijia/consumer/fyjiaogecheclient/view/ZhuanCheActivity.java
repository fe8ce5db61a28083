/*
 * Collects and places a chauffeured-car order: pickup and drop-off points, service kind, time, car
 * types and counts, contact phone and remark, then creates the order and, when the server asks for
 * prepayment, runs a payment-method dialog. Startup is a chain of asynchronous steps joined by one
 * Handler: coupons load (message 14), then car types load (message 0), the first type gets one car
 * and a coupon, a driving route search yields mileage and minutes, and each type's price is
 * queried, with message 1 recomputing the total once every type has answered. A failing step
 * records failType and message 15 shows a retry view whose button resumes at that step. Coupons
 * move between a fresh list, a recycled list and the car beans as counts change, and the totals
 * are always derived from the beans.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.CarAdapter2;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Result;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CarResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CarTypeBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CreateResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.EstimatedCostResult;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.ZcCarType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the route-plan listener so that driving searches started in estimateThePrice report
 * back to onGetDrivingRouteResult; the walking, transit and biking callbacks are left empty.
 */
public class ZhuanCheActivity extends BaseActivity implements OnGetRoutePlanResultListener {
    @InjectView(R.id.root_view)
    LinearLayout rootView;
    @InjectView(R.id.type)
    ImageView type;
    @InjectView(R.id.start_place)
    TextView start_place;//起点
    @InjectView(R.id.end_place)
    TextView end_place;//目的地
    @InjectView(R.id.tv_car)
    TextView tv_car;
    @InjectView(R.id.total_car_number)
    TextView tv_car_number;//数量
    @InjectView(R.id.total_money)
    TextView tv_total_money;
    @InjectView(R.id.jie_song_tv)
    TextView jie_song_tv;
    @InjectView(R.id.create_car)
    Button create_car;
    @InjectView(R.id.user_phone)
    EditText etUserPhone;
    @InjectView(R.id.number)
    EditText number;
    @InjectView(R.id.remark_tv)
    TextView tvRemark;
    @InjectView(R.id.l_money)
    LinearLayout lMoney;
    @InjectView(R.id.ll_banci)
    LinearLayout ll_banci;
    @InjectView(R.id.time_tv)
    TextView timeTv;
    @InjectView(R.id.car_recyclerView)
    RecyclerView car_recyclerView;
    @InjectView(R.id.loading_container)
    RelativeLayout loading_container;
    @InjectView(R.id.loading_imv)
    ImageView loadingImv;
    @InjectView(R.id.loading_again)
    TextView loadingAgain;
    @InjectView(R.id.l_coupon)
    LinearLayout lCoupon;
    @InjectView(R.id.coupon_money)
    TextView coupon_money;
    /**
     * Request codes shared by startActivityForResult and onActivityResult; CONTACT also serves as
     * the permission request code checked in onRequestPermissionsResult.
     */
    private static final int ZHUAN_CHE_START = 1;
    private static final int ZHUAN_CHE_END = 2;
    private static final int CHOOSE_CAR = 3;
    private static final int REMARK_Q = 4;
    private static final int CONTACT = 5;
    private static final int RQF_LOGIN = 6;
    /**
     * Display labels loaded in onCreate; initView compares the intent's serviceType label against
     * them to choose the internal service key.
     */
    private String STR_LIJI, STR_YUYUE, STR_JIEJI, STR_JIEZHAN, STR_SONGJI;
    private String STR_SONGZHAN, STR_BANRIZU, STR_RIZU, STR_NUM;
    private String str_now;
    /**
     * Internal service key (for example "jiezhan" or "tangzu"); CarTypeBean uses it to pick the
     * price id and the service type id. It stays null when the incoming label matches no known
     * label.
     */
    private String queryStr;
    /**
     * A value of 0 means the point is not set yet; the start and end checks throughout the class
     * test for both coordinates being non-zero.
     */
    private double startLat, startLng, endLat, endLng;
    private String startAddr, endAddr;
    /**
     * Whole minutes taken from the route duration in onGetDrivingRouteResult; it keeps its
     * previous value (0 at first) when no end point is set.
     */
    private int travelTime;//接口需要的值
    /**
     * Kilometres rounded to one decimal from the route distance; it is sent both with each price
     * query and with the order.
     */
    private double mileage;//接口需要的值(公里)
    /**
     * Running total of cars chosen across all types: the adapter listener adds its delta, message
     * 0 sets it to 1, and a ChooseCarActivity result overwrites it.
     */
    private int car_number = 0;//选择的车辆数
    /**
     * Total after coupon deductions, rounded to one decimal, shown on screen and in the pay
     * dialog.
     */
    private double totalMoney = 0;//计算的总金额
    private String memo;
    private long passengerId;
    private String passengerName;
    private String passengerPhone;
    private boolean prePay;
    /**
     * Fixed to "APP预约" in initData and sent with the order.
     */
    private String channelName;//预约方式
    private long companyId; //公司id
    private String companyName; //公司名称
    private String city;
    private RoutePlanSearch mSearch;
    private PoiSearch mPoiSearch;
    /**
     * Payment method chosen in the dialog: 0 WeChat, 1 Alipay, 2 balance, 3 sign; 4 means nothing
     * has been chosen yet and blocks the pay button.
     */
    private int payType;
    /**
     * Holds the display label from the intent at first; initView then overwrites it with the
     * internal key that the place pickers, useCar and the POI listener test against.
     */
    String serviceType;//服务类型
    /**
     * Search keyword ("火车站" or "机场") handed to the place picker on the station or airport side of
     * the trip.
     */
    String keywordStr;//查询关键字
    private ArrayList<CarTypeBean> carData;//车辆类型
    private CarAdapter2 carAdapter2;
    /**
     * Maximum total number of cars; read from preferences, with the default of 2 also used when
     * the stored value is 0.
     */
    private int limitAmounts;//限制车辆数量
    /**
     * Icons inside the pay dialog, assigned only in showPayDialog; resetPayType and the click
     * handler need them to be set.
     */
    private ImageView pay_type_wechat, pay_type_alipay, pay_type_balance, pay_type_sign;
    private AlertDialog payDialog;
    /**
     * Loading spinner animation; its running state is what showLoading uses to avoid restarting
     * the overlay.
     */
    private AnimationDrawable cashAnimationDrawable;
    /**
     * Driver list passed to ChooseCarActivity and replaced by whatever that screen returns.
     */
    private ArrayList<Driver> drivers;

    /**
     * Tapping the phone field asks for the contacts permission through the base-class helper and,
     * once it is granted, opens the contact picker; the chosen contact comes back under the
     * CONTACT request code.
     */
    @OnClick(R.id.user_phone)
    void toPhone() {
        String[] permissions = {"android.permission.READ_CONTACTS"};
        String rationalStr = getResources().getString(R.string.permission_contact_rationale);
        String refuseStr = getResources().getString(R.string.permission_contact_refuse);
        myCheckPermission(permissions, rationalStr, refuseStr, CONTACT, rootView, new PermissionCallback() {
            @Override
            public void perAccept() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, CONTACT);
            }
        });
    }

    /**
     * The order button hands all validation and submission to useCar.
     */
    @OnClick(R.id.create_car)
    void createCar() {
        useCar();
    }

    /**
     * Opens the place picker for the pickup point. The station or airport keyword goes along only
     * for pickup-from-terminal services (jiezhan, jieji), because for those the start point is the
     * terminal.
     */
    @OnClick(R.id.start_place)
    void chooseStart() {
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources()
                .getString(R.string.position));
        if (serviceType.equals("jiezhan") || serviceType.equals("jieji")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_START);
    }

    /**
     * Opens the place picker for the drop-off point, passing the keyword only for
     * drop-off-at-terminal services (songji, songzhan).
     */
    @OnClick(R.id.end_place)
    void chooseEnd() {
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources()
                .getString(R.string.position));
        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
            startIntent.putExtra("keywordStr", keywordStr);
        }
        startActivityForResult(startIntent, ZHUAN_CHE_END);
    }

    /**
     * Opens the full car chooser only when the last loading step succeeded (failType 0, which
     * cancelLoading(true) restores), car types exist, and a start point is set. The current
     * selection, count, total and drivers are passed so that the chooser edits them and returns
     * them under CHOOSE_CAR.
     */
    @OnClick(R.id.choose_car_type)
    void chooseCar() {
        if (failType == 0) {
            if (carData != null && !carData.isEmpty()) {
                if (startLat != 0 && startLng != 0) {
                    Bundle bundle = new Bundle();//创建Bundle对象
                    bundle.putParcelableArrayList("carData", carData);
                    bundle.putInt("car_number", car_number);
                    bundle.putDouble("totalMoney", totalMoney);
                    bundle.putParcelableArrayList("drivers", drivers);
                    Intent intent = new Intent(ZhuanCheActivity.this, ChooseCarActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CHOOSE_CAR);
                } else {
                    ToastUtil.showMessage(this, getString(R.string.start_empty));
                }
            } else {
                ToastUtil.showMessage(this, getString(R.string.no_car));
            }
        }
    }

    /**
     * Shows the time picker; confirming copies the day, hour and minute strings into fields that
     * showTime formats and that useCar later converts into a timestamp.
     */
    @OnClick(R.id.time_tv)
    void setTime() {
        TimePickerDialog.Builder timeBuilder = new TimePickerDialog.Builder(this);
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
                timeTv.setTextColor(getResources().getColor(R.color.back));
                timeTv.setText(showTime(dayStr, hourStr, minStr));
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    /**
     * Opens the remark editor prefilled with the current remark text; the edited text returns
     * under REMARK_Q.
     */
    @OnClick(R.id.remark_tv)
    void toRemark() {
        Intent intent = new Intent(this, ZcRemarkActivity.class);
        intent.putExtra("text_content", tvRemark.getText().toString());
        startActivityForResult(intent, REMARK_Q);
    }

    /**
     * Formats the chosen time. It returns null only when all three parts are empty, returns the
     * "now" label as it is when the hour equals that label, and otherwise joins the parts and adds
     * "分", so day "D", hour "H" and minute "30" give "DH30分". If any part is non-empty, hourStr
     * must be non-null.
     */
    private String showTime(String dayStr, String hourStr, String minStr) {
        if (TextUtils.isEmpty(dayStr) && TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minStr)) {
            return null;
        } else if (hourStr.equals(getResources().getString(R.string.now))) {
            return getResources().getString(R.string.now);
        } else {
            return dayStr + hourStr + minStr + "分";
        }
    }

    /**
     * Chosen time parts: taken from the intent, cleared by initView unless the service is an
     * appointment, and replaced by the time picker.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;

    /**
     * Setup order matters: views are injected before any field is touched, the labels are loaded
     * before initView compares against them, the intent extras are read before initView displays
     * addresses and time, and the route search exists before the coupon, car-type, route and price
     * chain started by loadCoupon reaches estimateThePrice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_che);
        ButterKnife.inject(this);
        str_now = getResources().getString(R.string.now);
        STR_LIJI = getString(R.string.use_car_now);
        STR_YUYUE = getString(R.string.appointment_use_car);
        STR_JIEJI = getString(R.string.jieji);
        STR_SONGJI = getString(R.string.songji);
        STR_JIEZHAN = getString(R.string.jiezhan);
        STR_SONGZHAN = getString(R.string.songzhan);
        STR_BANRIZU = getString(R.string.ban_ri_zhu);
        STR_RIZU = getString(R.string.ri_zhu);
        STR_NUM = getString(R.string.car_num2);
        // STR_NUM is a format string with one integer slot, so the count starts out showing 0.
        tv_car_number.setText(String.format(STR_NUM, car_number));
        Intent it = getIntent();
        if (it != null) {
            startLat = it.getDoubleExtra("startLat", 0D);
            startLng = it.getDoubleExtra("startLng", 0D);
            startAddr = it.getStringExtra("startAddress");
            endLat = it.getDoubleExtra("endLat", 0D);
            endLng = it.getDoubleExtra("endLng", 0D);
            endAddr = it.getStringExtra("endAddress");
            dayStr = it.getStringExtra("dayStr");
            hourStr = it.getStringExtra("hourStr");
            minStr = it.getStringExtra("minStr");
            // A flight or train number passed in is shown in the number field; useCar later sends
            // it as a flight number or a train number depending on the service.
            String flightNo = it.getStringExtra("banci");
            if (!TextUtils.isEmpty(flightNo)) {
                number.setText(flightNo);
            }
        }
        // A stored limit of 0 is treated as unset, so the default of 2 cars applies.
        limitAmounts = getMyPreferences().getInt("limitAmounts", 2);
        if (limitAmounts == 0) {
            limitAmounts = 2;
        }
        initView();
        initCarLayout();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        initData();
        loadCoupon();
    }

    /**
     * Builds the horizontal car-type list. The listener applies each count change from the adapter
     * to carData, moves coupons between beans, the recycled list and the fresh list, and then
     * recomputes the totals.
     */
    private void initCarLayout() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        car_recyclerView.setLayoutManager(linearLayoutManager);
        carAdapter2 = new CarAdapter2(this);
        car_recyclerView.setAdapter(carAdapter2);
        carAdapter2.setOnNumberChangedListener(new CarAdapter2.OnNumberChangedListener() {
            @Override
            public boolean onNumberChanged(int position, int number, int isZengJia) {
                // The position is only meaningful while the adapter shows exactly as many items as
                // carData holds; otherwise the change is ignored, although true is still returned.
                if (carData != null && carAdapter2.getItemCount() == carData.size()) {
                    // isZengJia acts as a delta added to the running total, and a value of 1 marks
                    // an increase.
                    car_number = car_number + isZengJia;
                    CarTypeBean bean = carData.get(position);
                    bean.carNumber = number;
                    // When a type drops to zero cars, its discount (type 0) or cash (type 1)
                    // coupon is freed. It goes to another selected type that has no coupon if the
                    // adapter finds one, otherwise into recycleCoupons, and the bean is set back
                    // to -2, the "no coupon" value used in queryCarTypes.
                    if (number < 1) {//减号修改优惠券ui
                        CarTypeBean c = carAdapter2.getNoCouponCar();//被选过的car
                        if (bean.couponType == 0 || bean.couponType == 1) {//有优惠券回收
                            if (c != null) {
                                c.couponType = bean.couponType;//交换
                                c.couponMoney = bean.couponMoney;
                                c.couponDiscount = bean.couponDiscount;
                                c.couponId = bean.couponId;
                                c.couponType = bean.couponType;
                            } else {
                                MyCoupon myCoupon = new MyCoupon();
                                myCoupon.couponType = bean.couponType;
                                myCoupon.couponMoney = bean.couponMoney;
                                myCoupon.couponDiscount = bean.couponDiscount;
                                myCoupon.couponId = bean.couponId;
                                recycleCoupons.add(myCoupon);
                            }
                            bean.couponType = -2;
                        }
                    } else if (number == 1 && isZengJia == 1) {
                        if (!recycleCoupons.isEmpty()) {//有回收优惠券使用
                            MyCoupon myCoupon = recycleCoupons.get(0);
                            bean.couponType = myCoupon.couponType;
                            bean.couponMoney = myCoupon.couponMoney;
                            bean.couponDiscount = myCoupon.couponDiscount;
                            bean.couponId = myCoupon.couponId;
                            recycleCoupons.remove(0);
                        } else if (!coupons.isEmpty()) {//赠送新的优惠券
                            MyCoupon myCoupon = coupons.get(0);
                            bean.couponType = myCoupon.couponType;
                            bean.couponMoney = myCoupon.couponMoney;
                            bean.couponDiscount = myCoupon.couponDiscount;
                            bean.couponId = myCoupon.couponId;
                            coupons.remove(0);
                        }
                    }
                    reCalculate();
                }
                return true;
            }

            // Lets another car be added only while the running total is below limitAmounts; with
            // the default limit of 2 and two cars already chosen it shows a toast and returns
            // false.
            @Override
            public boolean isHandle() {
                boolean b = true;
                if (car_number >= limitAmounts) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.max_number));
                    b = false;
                }
                return b;
            }
        });
    }

    /**
     * Turns the service label from the intent into the internal key, icon, number hint, terminal
     * keyword and visibility of the flight or train row. Immediate and appointment rides both map
     * to "tangzu". A label matching none of the known labels leaves serviceType as the label and
     * queryStr null.
     */
    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            serviceType = intent.getStringExtra("serviceType");
        }
        if (serviceType != null) {
            jie_song_tv.setText(serviceType);
            // Only appointment rides keep the time passed in; every other service clears it so
            // that the "now" path in useCar applies.
            if (!serviceType.equals(STR_YUYUE)) {
                dayStr = null;
                hourStr = null;
                minStr = null;
            }
            if (serviceType.equals(STR_JIEZHAN)) {
                queryStr = "jiezhan";
                serviceType = "jiezhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGZHAN)) {
                queryStr = "songzhan";
                serviceType = "songzhan";
                type.setImageResource(R.mipmap.icon_train);
                number.setHint(getString(R.string.checi));
                keywordStr = "火车站";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_JIEJI)) {
                queryStr = "jieji";
                serviceType = "jieji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_SONGJI)) {
                queryStr = "songji";
                serviceType = "songji";
                type.setImageResource(R.mipmap.icon_plane);
                number.setHint(getString(R.string.hangban));
                keywordStr = "机场";
                ll_banci.setVisibility(View.VISIBLE);
            } else if (serviceType.equals(STR_LIJI)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_YUYUE)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "tangzu";
                queryStr = "tangzu";
            } else if (serviceType.equals(STR_BANRIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "banrizu";
                queryStr = "banrizu";
            } else if (serviceType.equals(STR_RIZU)) {
                ll_banci.setVisibility(View.GONE);
                serviceType = "rizu";
                queryStr = "rizu";
            }
            // Only a concrete time replaces the layout's placeholder text; useCar compares timeTv
            // against that placeholder and against "now" to decide whether to use the current
            // time.
            String t = showTime(dayStr, hourStr, minStr);
            if (t != null && !t.equals(str_now)) {
                timeTv.setText(t);
            }
            if (startAddr != null) {
                start_place.setText(startAddr);
            }
            if (endAddr != null) {
                end_place.setTextColor(getResources().getColor(R.color.back));
                end_place.setText(endAddr);
            }
        }
    }

    /**
     * Coupons fetched from the server that no car has used yet, always taken from the front;
     * recycleCoupons holds coupons freed when a type's count drops to zero.
     */
    List<MyCoupon> coupons = new ArrayList<>();
    List<MyCoupon> recycleCoupons = new ArrayList<>();//回收优惠券

    /**
     * First step of the startup chain. Each element of the returned array is parsed into a
     * MyCoupon and appended, then message 14 starts the car-type query. Errors set failType 1,
     * which the retry button treats as "reload coupons". All screen changes go through handler
     * messages.
     */
    private void loadCoupon() {
        showLoading();
        String url = "http://app.booking.example:80/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0),
                new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        JsonArray ja = data.getAsJsonArray();//获取JsonArray对象
                        Gson gson = new Gson();
                        for (int i = 0; i < ja.size(); i++) {
                            JsonElement jb = ja.get(i);
                            MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                            coupons.add(myCoupon);
                        }
                        handler.sendEmptyMessage(14);
                    }

                    @Override
                    public void doError(String message) {
                        failType = 1;
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        failType = 1;
                        Message msg = new Message();
                        msg.obj = getString(R.string.conn_error);
                        msg.what = 15;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Second step: loads the company's car types. An empty list or missing data sets failType 2
     * and shows the retry view; otherwise every bean starts with couponType -2 (no coupon) before
     * message 0 preselects the first type.
     */
    private void queryCarTypes() {
        showLoading();
        companyId = getMyPreferences().getLong("companyID", 0);
        Api.getInstance().zcQueryCarTypes(companyId, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                if (data != null) {
                    Gson gson = new Gson();
                    CarResult result = gson.fromJson(data, CarResult.class);
                    carData = result.data;
                    if (carData == null || carData.isEmpty()) {
                        failType = 2;
                        Message msg = new Message();
                        msg.obj = getString(R.string.no_car);
                        msg.what = 15;
                        handler.sendMessage(msg);
                    } else {
                        for (CarTypeBean c : carData) {
                            c.couponType = -2;
                        }
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    failType = 2;
                    Message msg = new Message();
                    msg.obj = getString(R.string.data_error);
                    msg.what = 15;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                failType = 2;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Loads the logged-in member from local storage by the saved memberID. If none is found, the
     * login flag is cleared, every activity is finished and the splash screen opens. Otherwise the
     * passenger, company, city, channel and prePay fields that useCar sends are filled in.
     */
    private void initData() {
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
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
            passengerId = member.memberId;
            passengerName = member.memberName;
            passengerPhone = getMyPreferences().getString("phone", "");
            city = getMyPreferences().getString("city", "");
            companyId = getMyPreferences().getLong("companyID", 0);
            companyName = getMyPreferences().getString("companyName", member.memberCompanyName);
            channelName = "APP预约";
            prePay = getMyPreferences().getBoolean("prePay", false);
            if (passengerPhone != null) {
                 etUserPhone.setText(passengerPhone);
            }
        }
    }

    /*
    * 获取intent的返回参数，并进行判断
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Drop-off result: the business name is preferred over the detail address for both
            // display and order data, then the route and prices are recomputed for the new point.
            if (requestCode == ZHUAN_CHE_END) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0D);
                endLng = data.getDoubleExtra("lng", 0D);
                end_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == ZHUAN_CHE_START) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0D);
                startLng = data.getDoubleExtra("lng", 0D);
                start_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
               estimateThePrice();
            } else if (requestCode == CHOOSE_CAR) {//总金额 总车辆
                car_number = data.getIntExtra("total_car_number", 0);
                totalMoney = data.getDoubleExtra("totalMoney", 0);
                double jianMoney = data.getDoubleExtra("jianMoney", 0);
                tv_car_number.setText(String.format(STR_NUM, car_number));
                drivers = data.getParcelableArrayListExtra("drivers");
                ArrayList<CarTypeBean> c = data.getParcelableArrayListExtra("carData");
                if (c != null) {
                    carData.clear();
                    carData.addAll(c);
                }
                if (car_number > 0) {
                    lMoney.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    // Rounds to one decimal through a US-locale format so the decimal point parses
                    // back; 12.34 becomes "12.3" and then 12.3.
                    totalMoney = Double.parseDouble(df.format(totalMoney));
                    tv_total_money.setText(String.valueOf(totalMoney));
                } else {
                    lMoney.setVisibility(View.INVISIBLE);
                }
                if (jianMoney > 0) {
                    lCoupon.setVisibility(View.VISIBLE);
                    coupon_money.setText(String.valueOf(jianMoney));
                } else {
                    lCoupon.setVisibility(View.GONE);
                }
            } else if (requestCode == REMARK_Q) {
                memo = data.getStringExtra("remarkStr");
                tvRemark.setTextColor(getResources().getColor(R.color.back));
                tvRemark.setText(memo);
            } else if (requestCode == CONTACT) {
                Uri uri = data.getData();
                if (uri != null) {
                    ContentResolver cr = getContentResolver();
                    Cursor cursor = cr.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) { //获取用户名
                        String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // 获取用户id
                        String _id = ContactsContract.Contacts._ID;
                        String contactId = cursor.getString(cursor.getColumnIndex(_id));
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId,
                                null,
                                null);
                        if (phone != null) {
                            while (phone.moveToNext()) {// 获取用户手机号 循环遍历防止用户有多个电话号码
                                String usernumber = phone.getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                Log.e("TAG", usernumber + " (" + username + ")");
                                etUserPhone.setText(usernumber);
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
            }
        }
    }

    /**
     * Records which step failed so that getAgain can resume there: 1 coupons, 2 car types, 3 route
     * search, 4 price queries; cancelLoading(true) resets it to 0. successTime counts the price
     * replies received in the current round.
     */
    private int failType;
    private int successTime = 0;
    /**
     * Every asynchronous callback posts here, so all UI changes for the loading chain, order
     * creation and payment happen in this callback; it returns false in every case.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    // Car types are loaded: the first type is preselected with one car and takes
                    // the first fresh coupon if any, the list is shown, and the route and price
                    // estimate follows. carData is non-empty here because queryCarTypes posts 0
                    // only in that case.
                    case 0://设置优惠券
                        //智能赠送第一个优惠券
                        tv_car.setVisibility(View.GONE);
                        car_number = 1;
                        CarTypeBean c = carData.get(0);
                        c.carNumber = 1;
                        if (!(coupons == null || coupons.isEmpty())) {
                            MyCoupon myCoupon = coupons.get(0);
                            c.couponType = myCoupon.couponType;
                            c.couponMoney = myCoupon.couponMoney;
                            c.couponDiscount = myCoupon.couponDiscount;
                            c.couponId = myCoupon.couponId;
                            coupons.remove(0);
                        }
                        carAdapter2.setList(carData);
                        estimateThePrice();
                        break;
                    // One price reply has arrived. The total is recomputed only when the count
                    // equals the number of car types; for example, with three types only the third
                    // reply finishes loading.
                    case 1://重新计算价格
                        ZhuanCheActivity.this.successTime++;
                        if (successTime == carData.size()) {
                            reCalculate();
                            cancelLoading(true);
                        }
                        break;
                    // Order creation failed on the server side; the server's message is shown as
                    // it is.
                    case 2:
                        ZhuanCheActivity.this.hideLoading(ZhuanCheActivity.this);
                        ToastUtil.showMessage(ZhuanCheActivity.this, ((String) msg.obj));
                        break;
                    case 3:
                        ZhuanCheActivity.this.hideLoading(ZhuanCheActivity.this);
                        ToastUtil.showMessage(ZhuanCheActivity.this,
                                ZhuanCheActivity.this.getString(R.string.conn_error));
                        break;
                    // 支付完成
                    case 10:
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                        hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent);
                        break;
                    // 支付宝预支付跳转
                    case 4:
                        final String url = (String) msg.obj;
                        hideLoading(ZhuanCheActivity.this);
                        new Thread() {
                            public void run() {
                                PayTask payTask = new PayTask(ZhuanCheActivity.this);
                                String result = payTask.pay(url);

                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        }.start();
                        break;
                    // The Alipay result string is parsed by Result. Status "9000" is handled as
                    // success and leads to the order list, the other listed codes each show a
                    // matching message, and any unlisted status shows nothing.
                    case 6:
                        Result result = new Result((String) msg.obj);
                        if (result.resultStatus == null) {
                            Toast.makeText(ZhuanCheActivity.this, getResources().getString(R.string.error3), Toast.LENGTH_SHORT).show();
                        } else {
                            if (result.resultStatus.equals("9000")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_succeed), Toast.LENGTH_SHORT).show();
                                hidePayDialog();
                                Intent intent1 = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                                intent1.putExtra("serviceType", getResources().getString(R.string.zhuance));
                                finish();
                                startActivity(intent1);
                            } else if (result.resultStatus.equals("4000")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.system_exception), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4003")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.alipay_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4004")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.un_bind), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4005")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.bind_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4006")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_error), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("4010")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.re_bind), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("6000")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_update), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("6001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                            } else if (result.resultStatus.equals("7001")) {
                                Toast.makeText(ZhuanCheActivity.this, getString(R.string.web_pay_fail), Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    // 显示支付选择对话框
                    case 7:
                        ZhuanCheActivity.this.hideLoading(ZhuanCheActivity.this);
                        Bundle bundles = msg.getData();
                        long orderGroupId = bundles.getLong("orderGroupId", 0L);
                        boolean aliPay = bundles.getBoolean("aliPay", false);
                        boolean weixinPay = bundles.getBoolean("weixinPay", false);
                        boolean overdraw = bundles.getBoolean("overdraw", false);
                        double budgetPay = bundles.getDouble("budgetPay", 0);
                        String groupType = bundles.getString("groupType");
                        showPayDialog(budgetPay, aliPay, weixinPay, overdraw, orderGroupId, groupType);
                        break;
                    // 预支付出错
                    case 5:
                        ZhuanCheActivity.this.hideLoading(ZhuanCheActivity.this);
                        String errMsg = (String) msg.obj;
                        if (errMsg != null && errMsg.equals("no_order_compete")) {
                            //跳转到已预约订单的接单详情界面
                            Intent intentMyOrder = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                            intentMyOrder.putExtra("serviceType", getResources().getString(R.string.zhuance));
                            finish();
                            startActivity(intentMyOrder);
                            ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.have_no_pay));
                        } else {
                            ToastUtil.showMessage(ZhuanCheActivity.this, errMsg);
                        }
                        break;
                    // 已调起微信支付，关闭对话框
                    case 11:
                        hidePayDialog();
                        hideLoading(ZhuanCheActivity.this);
                        break;
                    // 调起微信返回值不正确
                    case 12:
                        hideLoading(ZhuanCheActivity.this);
                        Toast.makeText(ZhuanCheActivity.this, getString(R.string.error) + (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    // 跳转到已预约页面
                    case 13:
                        hideLoading(ZhuanCheActivity.this);
                        Intent intent2 = new Intent(ZhuanCheActivity.this, MyOrderActivity.class);
                        intent2.putExtra("serviceType", getResources().getString(R.string.zhuance));
                        finish();
                        startActivity(intent2);
                        break;
                    // 优惠券加载完成后查询车型
                    case 14:
                        queryCarTypes();
                        break;
                    // Any failed loading step ends here: the spinner stops and the retry view
                    // appears with the error text.
                    case 15:
                        cancelLoading(false);
                        ToastUtil.showMessage(ZhuanCheActivity.this, (String) msg.obj);
                        break;
                }
            }
            return false;
        }
    });

    /**
     * Click handler for one payment icon: it records the method number in payType and highlights
     * only that icon after resetting all four.
     */
    private class payDialogTypeClick implements View.OnClickListener {
        private int type;// 0 微信 1 支付宝 2 余额 3 签单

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

    /**
     * Builds the payment dialog for a prepay order. The amount sent to the prepay calls is the
     * server's budgetPay, while the dialog shows the local totalMoney and the summed coupon
     * deduction. Alipay, WeChat and sign options are hidden when unavailable; the balance option
     * is always shown. payType is reset to 4 so the user must pick a method before paying.
     */
    public void showPayDialog(final double money, boolean aliPay, boolean weixinPay, boolean overdraw, final long orderGroupId, final String groupType) {
        LayoutInflater inflater = LayoutInflater.from(ZhuanCheActivity.this);
        payDialog = new AlertDialog.Builder(this).create();//设置对话框
        payDialog.show();
        payDialog.setContentView(inflater.inflate(R.layout.pay_dialog, null));//加载布局
        // The content is set after show(), as the inline note requires; the views below are then
        // looked up from the dialog window.
        payDialog.getWindow().setContentView(inflater.inflate(R.layout.pay_dialog, null));//在show()方法之后,否则报错
        TextView pay_money = (TextView) payDialog.getWindow().findViewById(R.id.pay_money);//显示总价
        pay_type_wechat = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_wechat);
        pay_type_alipay = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_alipay);
        pay_type_balance = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_balance);
        pay_type_sign = (ImageView) payDialog.getWindow().findViewById(R.id.pay_type_sign);
        TextView coupon_money = (TextView) payDialog.findViewById(R.id.coupon_money);
        pay_money.setText(String.valueOf(totalMoney));
        coupon_money.setText(getString(R.string.use_coupon)
                + String.valueOf(getJianMoney()) + getString(R.string.yuan));
        if (!aliPay) {
            pay_type_alipay.setVisibility(View.GONE);//支付宝不可用
        }
        if (!weixinPay) {
            pay_type_wechat.setVisibility(View.GONE);//微信不可用
        }
        if (!overdraw) {
            pay_type_sign.setVisibility(View.GONE);//签单不可用
        }
        //初始化支付方式
        pay_type_wechat.setOnClickListener(new payDialogTypeClick(0));//设置选择支付方式
        pay_type_alipay.setOnClickListener(new payDialogTypeClick(1));
        pay_type_balance.setOnClickListener(new payDialogTypeClick(2));
        pay_type_sign.setOnClickListener(new payDialogTypeClick(3));
        resetPayType();
        payType = 4;
        Button pay_now = (Button) payDialog.getWindow().findViewById(R.id.pay_now);//确认支付
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the pay request for the chosen method: WeChat and Alipay go to their
                // prepay endpoints with the amount, while balance and sign share one endpoint and
                // differ only by the type string.
                if (payType == 4) {
                    ToastUtil.showMessage(ZhuanCheActivity.this,
                            getResources().getString(R.string.pay_way));//选择支付方式
                } else if (payType == 0) {//微信
                    // For WeChat, the prepay URL, order id, amount and group type are also stored
                    // under the rePay and groupType keys in preferences.
                    SharedPreferences preferences = getMyPreferences();
                    SharedPreferences.Editor editor = preferences.edit();//存入支付延迟信息对应的key value
                    String wxUrl = "http://app.booking.example/api/zhuanche/v4up/wx/prepay";
                    wxPrepay(wxUrl, orderGroupId, money, groupType);
                    editor.putString("rePayUrl", wxUrl);
                    editor.putLong("rePayOrderId", orderGroupId);
                    editor.putFloat("rePayBudgetPay", (float) money);
                    editor.putString("groupType", groupType);
                    editor.apply();
                } else if (payType == 1) {//支付宝
                    String aliUrl = "http://app.booking.example/api/zhuanche/v4up/alipay/prepay";
                    aliPrepay(aliUrl, orderGroupId, money, groupType);
                } else if (payType == 2) {//余额
                    String url = "http://app.booking.example/api/zhuanche/v4up/balancesignPay";
                    balanceOrSignPrepay(url, orderGroupId, passengerId, "balance", groupType);
                } else if (payType == 3) {//签单
                    String url = "http://app.booking.example/api/zhuanche/v4up/balancesignPay";
                    balanceOrSignPrepay(url, orderGroupId, passengerId, "sign", groupType);
                }
            }
        });
    }

    /**
     * 隐藏支付方式对话框 用于跳转回该界面时隐藏支付方式对话框
     */
    public void hidePayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Puts all four payment icons back to their unselected images; the icons exist only after
     * showPayDialog has run.
     */
    public void resetPayType() {
        pay_type_alipay.setImageResource(R.drawable.normal_alipay);
        pay_type_wechat.setImageResource(R.drawable.normal_wechat);
        pay_type_balance.setImageResource(R.drawable.normal_balance);
        pay_type_sign.setImageResource(R.drawable.normal_sign);
    }

    /**
     * 预支付 微信
     */
    public void wxPrepay(String url, long orderId, double money, String groupType) {
        showLoading(this);
        Api.getInstance().zcPrepay(url, orderId, money, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    LogUtil.e("datadata", "wxPrepay  data--->" + data);
                    JSONObject json = new JSONObject(data);
                    if (!json.has("retcode")) {
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        IWXAPI api = WXAPIFactory.createWXAPI(ZhuanCheActivity.this, req.appId);
                        // Message 11 closes the dialog and spinner before the WeChat request is
                        // sent.
                        handler.sendEmptyMessage(11);
                        api.sendReq(req);

                        SharedPreferences.Editor editor = getMyPreferences().edit();
                        editor.putString("wxPayFrom", "ZhuanCheActivity");
                        editor.apply();
                    } else {
                        Log.d("PAY_GET", "返回错误：" + json.getString("retmsg"));
                        Message msg = new Message();
                        msg.what = 12;
                        msg.obj = json.getString("retmsg");
                        handler.sendMessage(msg);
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
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 预支付 支付宝
     */
    public void aliPrepay(String url, long orderId, double money, String groupType) {
        hideLoading(this);
        Api.getInstance().zcPrepay(url, orderId, money, groupType, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject json = new JSONObject(data);
                    String payUrl = json.optString("url");
                    Message msg = new Message();
                    msg.what = 4;
                    msg.obj = payUrl;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 预支付 余额/签单预支付
     */
    public void balanceOrSignPrepay(String url, long orderId, long memberId, String type, String
            groupType) {
        showLoading(this);
        Api.getInstance().zcBalanceOrSignPrepay(url, orderId, memberId, type, groupType, new Api.ApiCallbackJSON2() {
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
                msg.obj = getString(R.string.pay_fail);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Fourth step: one price query per car type, using the current mileage and minutes.
     * successTime is reset first so that message 1 can tell when every type has answered. One
     * failure sets failType 4, and a retry repeats the query for all types. Without a start point
     * or car types, the spinner is simply closed as a success.
     */
    private void queryPrice() {
        if (startLat != 0 && startLng != 0) {
            if (carData != null && !carData.isEmpty()) {
                successTime = 0;
                showLoading();
                Log.e("CarTypeBean", "距离：" + mileage + "时间为：" + travelTime);
                for (final CarTypeBean car : carData) {
                    car.queryPrice(car.getpriceId(queryStr), travelTime, mileage,
                            passengerPhone, serviceType, new Api.ApiCallbackJson1() {
                                @Override
                                public void doSuccess(JsonElement data) {
                                    Gson gson = new Gson();
                                    EstimatedCostResult estimatedCostResult = gson.fromJson(data, EstimatedCostResult.class);
                                    if (estimatedCostResult != null) {
                                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                                        // Stores the server's price rounded to one decimal
                                        // together with its parts, area id, time and mileage;
                                        // useCar later copies these into the order's car entries.
                                        car.money = Double.parseDouble(df.format(estimatedCostResult.money));//计算单个车型的总价
                                        car.startPrice = estimatedCostResult.startPrice;
                                        car.mileagePrice = estimatedCostResult.mileagePrice;
                                        car.travelTimePrice = estimatedCostResult.travelTimePrice;
                                        car.pay_detail = estimatedCostResult.pay_detail;
                                        car.newAreaId = estimatedCostResult.newAreaId;
                                        car.time = estimatedCostResult.time;
                                        car.mileage = estimatedCostResult.mileage;
                                        handler.sendEmptyMessage(1);
                                        Log.e("CarTypeBean", car.typeName + "价格为：" + estimatedCostResult.money);
                                    } else {
                                        failType = 4;
                                        Message msg = new Message();
                                        msg.what = 15;
                                        msg.obj = getString(R.string.data_error);
                                        handler.sendMessage(msg);
                                    }
                                }

                                @Override
                                public void doError(String message) {
                                    failType = 4;
                                    Message msg = new Message();
                                    msg.what = 15;
                                    msg.obj = message;
                                    handler.sendMessage(msg);
                                }

                                @Override
                                public void connErr() {
                                    failType = 4;
                                    Message msg = new Message();
                                    msg.what = 15;
                                    msg.obj = getResources().getString(R.string.conn_error);
                                    handler.sendMessage(msg);
                                }
                            });
                }
            } else {
                cancelLoading(true);
            }
        } else {
            cancelLoading(true);
        }
    }

    //计算时间和里程
    public void estimateThePrice() {
        if (startLat != 0 && startLng != 0) {
            if(endLat != 0 && endLng != 0) {
                PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
                PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
                showLoading();
                DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode);
                // If the search object throws IllegalStateException, a new one is created, the
                // listener is set again, and the search is retried once.
                try {
                    mSearch.drivingSearch(op);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mSearch = RoutePlanSearch.newInstance();
                    mSearch.setOnGetRoutePlanResultListener(this);
                    mSearch.drivingSearch(op);
                }
            }else{
                queryPrice();
            }
        } else {
            cancelLoading(false);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    /**
     * A failed search sets failType 3 so that a retry reruns the route search. Otherwise the first
     * route's distance in metres and duration in seconds become kilometres and whole minutes; for
     * example, 12345 m and 1530 s give 12.3 km and 25 minutes. With no route lines both are 0, and
     * the price query follows.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            failType = 3;
            cancelLoading(false);
        } else {
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            int dis = 0, time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                DrivingRouteLine line = routeLines.get(0);
                dis = line.getDistance();
                time = line.getDuration();
            }
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            mileage = Double.parseDouble(df.format(dis / 1000D));
            travelTime = time / 60;
            Log.e("ZhuancheActivity", "距离：" + mileage+",时间"+travelTime);
            queryPrice();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    //创建订单
    private void useCar() {
        if (startLat != 0 && startLng != 0) {
            final String strUserPhone = etUserPhone.getText().toString();
            if (TextUtils.isEmpty(strUserPhone)) {
                ToastUtil.showMessage(this, getString(R.string.input_phone_number));
                return;
            }
            if (car_number < 1) {
                ToastUtil.showMessage(this, getString(R.string.please_choose_car));
                return;
            }
            String serviceTypeId = "";
            if (carData != null && !carData.isEmpty()) {
                // serviceTypeId comes from the last selected type in list order, so with several
                // types selected, the last one's id is sent.
                for (CarTypeBean c : carData) {
                    if (c.carNumber > 0) {
                        serviceTypeId = String.valueOf(c.getServiceTypeId(queryStr));
                    }
                }
            }
            String carNo = null;
            String flightNo = null;
            // The number field is sent as a flight number for airport services and as a train
            // number for station services; other services send neither.
            if ("songji".equals(serviceType) || "jieji".equals(serviceType)) {
                flightNo = number.getText().toString();
            } else if ("songzhan".equals(serviceType) || "jiezhan".equals(serviceType)) {
                carNo = number.getText().toString();
            }
            final long serverTime;
            // The placeholder label or "now" means an immediate ride at the current time; any
            // other text is converted from the stored day, hour and minute strings.
            if (timeTv.getText().equals(getString(R.string.appointment_time2))
                    || timeTv.getText().equals(str_now)) {
                serverTime = System.currentTimeMillis();
            } else {
                serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
                if (serverTime < System.currentTimeMillis()) {
                    ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.server_time_error));
                    return;
                }
            }
            double couponMoney = getJianMoney();
            List<ZcCarType> data = new ArrayList<>();
            for (CarTypeBean c : carData) {
                if (c.carNumber > 0) {
                    ZcCarType zcCarType = new ZcCarType();
                    zcCarType.carTypeId = c.typeId;
                    zcCarType.number = c.carNumber;
                    zcCarType.couponIds = c.couponId;
                    zcCarType.areaId = c.newAreaId;
                    zcCarType.budgetPay = c.money;
                    zcCarType.startPrice = c.startPrice;
                    zcCarType.mileagePrice = c.mileagePrice;
                    zcCarType.travelTimePrice = c.travelTimePrice;
                    zcCarType.employIds = c.employIds;
                    zcCarType.couponMoney = jianMoney(c.couponType, c.couponDiscount, c.couponMoney, c.money);
                    data.add(zcCarType);
                }
            }
            Gson gson = new Gson();
            String cars = gson.toJson(data);
            // Members flagged in preferences as blacklisted get a failure message and no request
            // is sent.
            if (getMyPreferences().getBoolean("memberInBlackList", false)) {
                ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.order_fail));
            } else {
                showLoading(ZhuanCheActivity.this);
                Api.getInstance().zcCreate(passengerId, passengerPhone, passengerName, strUserPhone, companyId,
                        companyName, channelName, serverTime, startAddr, startLat, startLng,
                        endAddr, endLat, endLng, travelTime, mileage, prePay, memo, flightNo, carNo,
                        serviceTypeId, cars, "http://app.booking.example", couponMoney, new Api.ApiCallbackJson1() {
                            @Override
                            public void doSuccess(JsonElement data) {
                                Gson gson = new Gson();
                                CreateResult createResult = gson.fromJson(data, CreateResult.class);
                                if (createResult.prePay) {
                                    Bundle bundle = new Bundle();
                                    Message msg = new Message();
                                    msg.what = 7;
                                    bundle.putBoolean("aliPay", createResult.aliPay);
                                    bundle.putBoolean("weixinPay", createResult.weixinPay);
                                    bundle.putBoolean("overdraw", createResult.overdraw);
                                    bundle.putLong("orderGroupId", createResult.orderGroupId);
                                    bundle.putDouble("budgetPay", createResult.budgetPay);
                                    bundle.putString("groupType", createResult.groupType);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                } else {//后付费用支付
                                    //跳转到未完成订单界面
                                    handler.sendEmptyMessage(13);
                                }
                            }

                            @Override
                            public void doError(String message) {
                                Message msg = new Message();
                                msg.obj = message;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void connErr() {
                                handler.sendEmptyMessage(3);
                            }
                        });
            }
        } else {
            ToastUtil.showMessage(ZhuanCheActivity.this, getString(R.string.start_place2));
        }
    }

    /**
     * 重新计算总价
     */
    private void reCalculate() {
        if (car_number <= 0) {
            lMoney.setVisibility(View.INVISIBLE);//显示选择车型,隐藏总金额
            lCoupon.setVisibility(View.GONE);
        } else {
            tv_car_number.setText(String.format(STR_NUM, car_number));
            lMoney.setVisibility(View.VISIBLE);//显示总金额
            totalMoney = getMoney();
            double jianMoney = getJianMoney();
            if (jianMoney > 0) {
                lCoupon.setVisibility(View.VISIBLE);
                coupon_money.setText(String.valueOf(jianMoney));
            } else {
                lCoupon.setVisibility(View.GONE);
            }
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            totalMoney = Double.parseDouble(df.format(totalMoney));
            tv_total_money.setText(String.valueOf(totalMoney));
        }
    }

    //计算总共多少钱
    public double getMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += car.carNumber * car.money - des;
                }
            }
        }
        return m;
    }

    //计算优惠了多少钱
    public double getJianMoney() {
        double m = 0;
        if (carData != null) {
            for (CarTypeBean car : carData) {
                if (car.carNumber > 0) {
                    double des = jianMoney(car.couponType, car.couponDiscount, car.couponMoney, car.money);
                    m += des;
                }
            }
        }
        return m;
    }

    /**
     * 计算单个车型的优惠金额
     */
    private long jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        long jianmianMoney = 0;
        double showCash;
        if (couponType == 0) {//计算折扣
            if (couponDiscount != 0) {
                showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1));//折扣后的金额
                jianmianMoney = Utils.toLong(cash - showCash);
                Log.e("CarAdapter", "jianmian:" + showCash + "jianmianMoney:" + jianmianMoney);
            }
        } else if (couponType == 1) {//计算代金券
            showCash = Double.parseDouble(df.format(cash - couponMoney));//抵扣后的现金
            jianmianMoney = Utils.toLong(couponMoney);
            if (showCash <= 0) {
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }

    /**
     * Searches the first page of up to 20 places matching keywordStr in the saved city; the
     * results go to poiListener.
     */
    private void searchSite() {
        showLoading(this);
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keywordStr);
        boolean isSuccess = mPoiSearch.searchInCity(poiCitySearchOption);
        LogUtil.e("datadata", isSuccess + "");
    }

    /**
     * Takes the first place that has a location and a non-blank address. For drop-off-at-terminal
     * services it becomes the end point, otherwise the start point. The spinner is hidden whether
     * or not a place was found.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiInfo> infos = poiResult.getAllPoi();
                for (PoiInfo poi : infos) {
                    if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                        if (serviceType.equals("songji") || serviceType.equals("songzhan")) {
                            endLat = poi.location.latitude;
                            endLng = poi.location.longitude;
                            endAddr = poi.name;
                            end_place.setTextColor(getResources().getColor(R.color.back));
                            end_place.setText(endAddr);
                        } else {
                            startLat = poi.location.latitude;
                            startLng = poi.location.longitude;
                            startAddr = poi.name;
                            start_place.setText(startAddr);
                        }
                        break;
                    }
                }
            }
            hideLoading(ZhuanCheActivity.this);
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    /**
     * Handles the contacts permission answer. A grant opens the contact picker. A refusal shows a
     * snackbar whose action opens this app's settings page, built from the package name; if that
     * name lookup fails, an empty package is used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CONTACT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, CONTACT);
                } else {
                    Snackbar.make(rootView, R.string.permission_contact_refuse, Snackbar.LENGTH_LONG)
                            .setAction(R.string.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = getPackageManager();
                                    String str = "";
                                    try {
                                        PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
                                        str = packageInfo.packageName;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    Uri packageURI = Uri.parse("package:" + str);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                }
                            }).show();
                }
                break;
        }
    }

    /**
     * The retry button resumes the chain at the failed step: 2 car types, 3 route, 4 prices, and
     * anything else, including coupon failures, reloads coupons, which then runs the whole chain
     * again.
     */
    @OnClick(R.id.loading_again)
    void getAgain() {
        switch (failType) {
            case 2:
                queryCarTypes();
                break;
            case 3:
                estimateThePrice();
                break;
            case 4:
                queryPrice();
                break;
            default:
                loadCoupon();
                break;
        }
    }

    //控制loading显示位置
    private void showLoading() {
        if (!(cashAnimationDrawable != null && cashAnimationDrawable.isRunning())) {
            create_car.setEnabled(false);
            loadingAgain.setVisibility(View.GONE);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.VISIBLE);
            loadingImv.setImageResource(R.drawable.b_spinner);
            loadingImv.setBackgroundResource(R.drawable.corners_no_bg);
            cashAnimationDrawable = (AnimationDrawable) loadingImv.getDrawable();
            cashAnimationDrawable.start();
        }
    }

    /**
     * Stops the spinner. On success, the failure marker is cleared and ordering is enabled again;
     * on failure, the overlay stays with the retry text in place of the spinner and the order
     * button stays disabled.
     */
    private void cancelLoading(boolean isSucceed) {
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (isSucceed) {
            failType = 0;
            loading_container.setVisibility(View.GONE);
            create_car.setEnabled(true);
        } else {
            create_car.setEnabled(false);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.GONE);
            loadingAgain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the spinner and releases the route search object before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }
}
