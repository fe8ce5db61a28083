/*
 * Builds an order on one of the passed-in city lines: the user picks a service type (pinche,
 * baoche or jihuo), the line's cities, exact start and end points, a time, a seat or car count, a
 * coupon and contacts, then submits it. At startup the coupon query is chained into a price query.
 * Each newly picked point starts a driving-route search, and its distance and duration feed
 * another price query. showCash turns the latest prices, count and coupon into the displayed
 * total. Network callbacks report through the Handler, which drives the loading overlay and the
 * retry text, while failType remembers which step the retry repeats.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.ContactBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.CusBottomSheetDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LinePickerDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建叫车订单页面
 */
public class ZhuanxianVerifyActivity extends BaseActivity implements OnGetRoutePlanResultListener {

    /**
     * Request codes for startActivityForResult, matched in onActivityResult; they must stay
     * distinct because a single result handler branches on them.
     */
    private static final int REMARK_Q = 4;
    private static final int REMARK_J = 5;
    private static final int START = 1;
    private static final int END = 2;
    private static final int CHOOSE_COUPON = 6;
    private static final int SOLD = 7;//选择收货人
    private static final int CITY_START = 8;
    private static final int CITY_END = 9;

    @InjectView(R.id.tabs_type)
    TabLayout mTabLayout;
    @InjectView(R.id.start_city)
    TextView start_city;
    @InjectView(R.id.end_city)
    TextView end_city;
    @InjectView(R.id.start_addr)
    TextView start_addr;
    @InjectView(R.id.end_addr)
    TextView end_addr;
    /**
     * The code branches on exactly "pinche", "baoche" and "jihuo"; onCreate overwrites this
     * default with the zxType extra.
     */
    private String currentType = "baoche";//车型，pinche，baoche,jihuo
    @InjectView(R.id.user_to_name)
    TextView user_to_name;
    @InjectView(R.id.user_to_phone)
    TextView user_to_phone;
    @InjectView(R.id.user_name)
    TextView user_name;
    @InjectView(R.id.user_phone)
    TextView user_phone;
    @InjectView(R.id.time_tv)
    TextView time_tv;   //用车时间
    @InjectView(R.id.remark_tv)
    TextView tvRemark;  //备注
    @InjectView(R.id.total_number)
    TextView total_number;  //座位数
    /**
     * Unit label inside the count picker sheet, looked up when the sheet is first built in
     * chooseNumber.
     */
    private TextView unit;
    @InjectView(R.id.use_number_type)
    TextView use_number_type;
    @InjectView(R.id.total_money)
    TextView total_money;//总金额
    /**
     * chooseNum times the unit price chosen in showCash, before any coupon reduction; userCar
     * submits this value and clikWen shows it.
     */
    private double budgetPay;//预算费用
    @InjectView(R.id.create_car)
    Button create_car;  //开始叫车按钮
    @InjectView(R.id.start_place)
    TextView start_place;
    @InjectView(R.id.end_place)
    TextView end_place;
    @InjectView(R.id.iv_change)
    ImageView iv_change;
    /**
     * Raw picker columns; showTime joins them for display, and userCar turns them into a timestamp
     * unless "now" was chosen.
     */
    private String dayStr, hourStr, minStr;
    private String startAddr, endAddr;
    private String memo;//备注
    /**
     * A value of 0 means the point is not chosen; userCar, showCash and estimateThePrice all test
     * for it, and the city pickers reset to it.
     */
    private double startLat, startLng, endLat, endLng;
    /**
     * Seat count for pinche or car count for baoche, from 1 to limitAmounts; it multiplies the
     * unit price in showCash.
     */
    private int chooseNum = 1;//所选座位数,载重

    private String companyName, channelName;
    private long passengerId, companyId;
    private String passengerName; //预约人(乘车人)
    private String passengerPhone; //预约人电话(乘车人电话)
    private double mCouponMoney, mCouponDiscount,mM;//优惠券抵用 折扣、现金,总金额
    private int mCouponType;//优惠券类型1代表现金0代表折扣
    /**
     * The initial 0 means no coupon: showCash then prints the no-coupon text, and only ids above 0
     * reduce the total.
     */
    private long mCouponId;
    @InjectView(R.id.coupon_money)
    TextView coupon_money;
    @InjectView(R.id.num_imv)
    ImageView num_imv;
    @InjectView(R.id.ll_car_number)
    LinearLayout ll_car_number;
    @InjectView(R.id.rl_ji)
    RelativeLayout rl_ji;  //寄货发货收货信息
    private long bookTimeZhuanxian; //包车预约时间,提前多长时间
    private boolean prePay;   //该用户是否可以预支付

    private RelativeLayout rlPickerLayout;
    /**
     * Upper bound for the count picker; onCreate sets it before the picker exists, and the picker
     * reads it only when it is first built.
     */
    private int limitAmounts;//用车数量限定
    /**
     * Localized "now" text; userCar compares time_tv with it to tell an immediate order from a
     * scheduled one.
     */
    private String STR_NOW;

    private CusBottomSheetDialog cusBottomSheetDialog;
    //判定失败类型 1:优惠券失败 2:计算总费用失败 3轨迹规化失败
    private int failType;

    @InjectView(R.id.loading_container)
    RelativeLayout loading_container; //loading容器
    @InjectView(R.id.loading_imv)
    ImageView loadingImv;
    @InjectView(R.id.loading_again)
    TextView loadingAgain;
    private AnimationDrawable cashAnimationDrawable; //加载动画

    /**
     * Lines handed in by the launching screen; the line pickers, findLine and findDefaultCity all
     * search this list.
     */
    private ArrayList<CityLine> cityLines;
    /**
     * Fare breakdown from the last successful price query, forwarded as is to the explanation
     * screen; mileage is the route distance in kilometres to one decimal and stays 0 until a route
     * search succeeds.
     */
    private double startPrice, mileagePrice, mileage, travelTimePrice;
    private int clickPosition;
    private String pay_detail;
    /**
     * showCash uses this instead of the line's fixed fare only while both points have nonzero
     * coordinates.
     */
    private double money;    //预估费用
    /**
     * Route duration divided into whole minutes; it is 0 before any route result, so the startup
     * price query sends zero.
     */
    private int travelTime;  //行驶时间
    /**
     * The selected line; its id, name, area ids and fixed fares feed pricing and ordering, and
     * findLine and findDefaultCity replace it.
     */
    private CityLine mCl;

    /**
     * The Handler is created while the activity is constructed on the main thread, so messages
     * posted from network callbacks are handled there; hideLoading runs first for every message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            hideLoading(ZhuanxianVerifyActivity.this);
            switch (message.what) {
                // 0 means the coupon query finished, so the price query follows.
                case 0:
                    queryPrice();
                    break;
                // 1 and 2 are coupon-query failures; the overlay switches to the retry text, which
                // repeats the coupon query because failType is 1.
                case 1:
                    cancelLoading(false);
                    ToastUtil.showMessage(ZhuanxianVerifyActivity.this, (String) message.obj);
                    break;
                case 2:
                    cancelLoading(false);
                    ToastUtil.showMessage(ZhuanxianVerifyActivity.this, getString(R.string.conn_error));
                    break;
                // 3 means the order was created: this form is finished and the order list opens
                // with the special-line service type.
                case 3:
                    hideLoading(ZhuanxianVerifyActivity.this);
                    Intent intent = new Intent(ZhuanxianVerifyActivity.this, MyOrderActivity.class);
                    intent.putExtra("serviceType", getResources().getString(R.string.special_line));
                    ZhuanxianVerifyActivity.this.finish();
                    startActivity(intent);
                    break;
                // 4 means the price query succeeded: the overlay hides, ordering is enabled and
                // the total is recomputed with the new estimate.
                case 4:
                    cancelLoading(true);
                    showCash();
                    break;
                // 5 means the price query failed; the retry text appears with failType 2.
                case 5:
                    cancelLoading(false);
                    break;
                // 6 is an order-submit failure; only a toast is shown and the form keeps its
                // values.
                case 6:
                    hideLoading(ZhuanxianVerifyActivity.this);
                    ToastUtil.showMessage(ZhuanxianVerifyActivity.this, (String) message.obj);
                    break;
            }
            return false;
        }
    });
    private RoutePlanSearch mSearch;


    @OnClick(R.id.start_city)
    void chooseStartCity() {
        // The picker starts unconstrained; the line changes only when the picked city or
        // sub-address differs from what is shown.
        LinePickerDialog linePickerDialog = new LinePickerDialog(this, cityLines);
        linePickerDialog.init();
        linePickerDialog.setOnCheckListener(new LinePickerDialog.OnCheckListener() {
            @Override
            public void onCheck(String city, String subAddress) {
                if (subAddress != null && city != null) {
                    if (!city.equals(start_city.getText()) || !subAddress.equals(start_addr.getText())) {
                        findDefaultCity(city, subAddress);
                        start_city.setText(city);
                        start_addr.setText(subAddress);
                    }
                }
                // Cleared even when the same city is picked again, so the start point must be
                // chosen anew and showCash falls back to the line fare.
                startAddr = null;
                startLat = 0;
                startLng = 0;
                start_place.setTextColor(getResources().getColor(R.color.gray2));
                if (currentType.equals("jihuo")) {
                    start_place.setText(getString(R.string.cong_na_ji));
                } else {
                    start_place.setText(getString(R.string.start));
                }
                showCash();
            }
        });
        linePickerDialog.show();
    }

    @OnClick(R.id.end_city)
    void chooseEndCity() {
        LinePickerDialog linePickerDialog = new LinePickerDialog(this, cityLines);
        linePickerDialog.init(start_city.getText().toString(), start_addr.getText().toString());
        linePickerDialog.setOnCheckListener(new LinePickerDialog.OnCheckListener() {
            @Override
            public void onCheck(String city, String subAddress) {
                end_city.setText(city);
                end_addr.setText(subAddress);
                end_place.setTextColor(getResources().getColor(R.color.gray2));
                if (currentType.equals("jihuo")) {
                    end_place.setText(getString(R.string.ji_dao_na));
                } else {
                    end_place.setText(getString(R.string.where_you_go));
                }
                endAddr = null;
                endLat = 0;
                endLng = 0;
                // findLine selects the line joining the shown start to this end; the estimate it
                // triggers returns at once because endLat and endLng were just cleared.
                findLine(city, subAddress);
                showCash();
            }
        });
        linePickerDialog.show();
    }

    @OnClick(R.id.rl_coupon)
    void chooseCoupon() {
        Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
        intentCoupon.putExtra("url", "http://taxi-service.example/api/zhuanxian/queryCoupon?");
        // The current coupon id goes to the picker, and the choice comes back under CHOOSE_COUPON.
        intentCoupon.putExtra("usedCouponId",mCouponId);
        startActivityForResult(intentCoupon, CHOOSE_COUPON);
    }

    @OnClick(R.id.rl_remark)
    void toRemark() {
        Intent intent = new Intent(this, ZcRemarkActivity.class);
        intent.putExtra("text_content", tvRemark.getText().toString());
        startActivityForResult(intent, REMARK_Q);
    }

    @OnClick(R.id.rl_time)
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
                // Saved only on confirm, so cancelling keeps the earlier time; userCar later
                // rebuilds the timestamp from these three strings.
                dayStr = timeBuilder.getDayStr();
                hourStr = timeBuilder.getHourStr();
                minStr = timeBuilder.getMinStr();
                time_tv.setTextColor(getResources().getColor(R.color.back));
                time_tv.setText(showTime(dayStr, hourStr, minStr));
                dialog.dismiss();
            }
        });
        timeBuilder.create().show();
    }

    /**
     * Returns null when the picker gave nothing. When the hour column holds the localized "now"
     * text, that text is shown alone, and userCar later matches it against STR_NOW. Otherwise day,
     * hour and minute are joined with the minute suffix.
     */
    private String showTime(String dayStr, String hourStr, String minStr) {
        if (TextUtils.isEmpty(dayStr) && TextUtils.isEmpty(hourStr) && TextUtils.isEmpty(minStr)) {
            return null;
        }
        return hourStr.equals(getResources().getString(R.string.now)) ? getResources().getString(R.string.now) : dayStr + hourStr + minStr + "分";
    }

    @OnClick(R.id.rl_start_end)
    void startEndChange() {
        // rotateView swaps all start and end state as well as spinning the icon; no route search
        // or price query starts here.
        rotateView(iv_change, 0, 180);
    }

    @OnClick(R.id.rl_total_number)
    void chooseNumber() {
        // The sheet content is built once and reused; its minimum of 1 and maximum of limitAmounts
        // are fixed at this first build.
        if (rlPickerLayout == null) {
            rlPickerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.bottom_picker_dialog, null);
            final NumberPicker numberPicker = (NumberPicker) rlPickerLayout.findViewById(R.id.num_picker);
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            TextView ensure = (TextView) rlPickerLayout.findViewById(R.id.ensure);
            TextView cancel = (TextView) rlPickerLayout.findViewById(R.id.cancel);
            unit = (TextView) rlPickerLayout.findViewById(R.id.unit);
            numberPicker.setMinValue(1);
            numberPicker.setMaxValue(limitAmounts);
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming recomputes the total at once, since chooseNum multiplies the unit
                    // price.
                    chooseNum = numberPicker.getValue();
                    total_number.setText(String.valueOf(chooseNum));
                    showCash();
                    cusBottomSheetDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cusBottomSheetDialog.dismiss();
                }
            });
        }
        // The label is set only for pinche and baoche; for jihuo the count row is hidden and the
        // label keeps its last text.
        if (unit == null) {
            unit = (TextView) rlPickerLayout.findViewById(R.id.unit);
        }
        if (currentType != null && currentType.equals("pinche")) {
            unit.setText(getString(R.string.ren));
        } else if (currentType != null && currentType.equals("baoche")) {
            unit.setText(getString(R.string.liang));
        }
        if (cusBottomSheetDialog == null) {
            cusBottomSheetDialog = new CusBottomSheetDialog(this);
            cusBottomSheetDialog.setContentView(rlPickerLayout);
        }
        cusBottomSheetDialog.show();
    }

    @OnClick(R.id.start_place)
    void chooseStart() {
        // The point picker is given the start city name; its choice returns under START with lat,
        // lng, business and detail extras.
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        startIntent.putExtra("zhuanxianCity", start_city.getText().toString());
        startActivityForResult(startIntent, START);
    }

    @OnClick(R.id.end_place)
    void chooseEnd() {
        Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
        startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + getResources().getString(R.string.position));
        startIntent.putExtra("zhuanxianCity", end_city.getText().toString());
        startActivityForResult(startIntent, END);
    }

    @OnClick(R.id.rl_user_info)
    void choosePhone() {
        // Picks the contact shown in user_name and user_phone; the result returns under REMARK_J.
        Intent intent = new Intent(this, ChangeContactActivity.class);
        startActivityForResult(intent, REMARK_J);
    }

    @OnClick(R.id.rl_ji)
    void chooseJi() {
        // Picks the jihuo recipient; the result returns under SOLD and fills user_to_name and
        // user_to_phone.
        Intent intent = new Intent(this, ChangeContactActivity.class);
        startActivityForResult(intent, SOLD);
    }

    @OnClick(R.id.create_car)
    void createCar() {
        userCar();
    }

    @OnClick(R.id.cash_imv)
    void clikWen() {
        // Sends the pre-coupon total and the fare breakdown from the last successful price query.
        Intent intent = new Intent(this,ExplainCash.class);
        intent.putExtra("total",budgetPay);
        intent.putExtra("qb_fee",startPrice);
        intent.putExtra("lc_fee",mileagePrice);
        intent.putExtra("distance",mileage);
        intent.putExtra("xs_fee",travelTimePrice);
        intent.putExtra("xs_time",travelTime);
        intent.putExtra("txt_price",pay_detail);
        startActivity(intent);
    }

    /**
     * 重新获取总费用
     */
    @OnClick(R.id.loading_again)
    void getAgain() {
        // failType names the step that last failed: 2 repeats the price query, 3 the route search,
        // and any other value, including the startup 1, the coupon query, which itself chains into
        // a price query.
        if (failType == 2) {
            queryPrice();
        } else if (failType == 3) {
            estimateThePrice();
        }else {
            queryZxCoupons();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_line);
        // Injection must come before initData and initViews, which write to the injected views.
        ButterKnife.inject(this);
        STR_NOW = getString(R.string.now);
        Intent intent = getIntent();
        if (intent != null) {
            // zxType replaces the default service type; clickPosition chooses which passed line is
            // preselected, and that line fills the four city and sub-address labels.
            currentType = intent.getStringExtra("zxType");
            cityLines = intent.getParcelableArrayListExtra("cityLines");
            clickPosition = intent.getIntExtra("clickPosition", 0);
            if (cityLines != null && !cityLines.isEmpty()) {
                mCl = cityLines.get(clickPosition);
                start_city.setText(mCl.startCity);
                end_city.setText(mCl.endCity);
                start_addr.setText(mCl.startAddress);
                end_addr.setText(mCl.endAddress);
            }
        }
        // Set before any count picker is built, because the picker reads it only once.
        limitAmounts = 7;
        initData();
        initViews();
        // Starts the startup chain: the coupon query, then through handler message 0 a price query
        // with zero mileage and time.
        queryZxCoupons();
        // 初始化路线规划服务
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    private void initViews() {
        // The order of the tabs here defines positions 0, 1 and 2, which the listener maps back to
        // pinche, baoche and jihuo.
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.pinche));
        types.add(getString(R.string.baoche));
        types.add(getString(R.string.jihuo));
        for (String type : types) {
            TabLayout.Tab tab = mTabLayout.newTab();
            mTabLayout.addTab(tab.setText(type));
        }
        if (currentType != null && currentType.equals("pinche")) {
            // setScrollPosition only moves the indicator, and the first tab added stays the
            // selected one. So when baoche or jihuo is shown, a tap on position 0 arrives as a
            // reselect, handled in onTabReselected.
            mTabLayout.setScrollPosition(0, 0, true);
            ll_car_number.setVisibility(View.VISIBLE);
            rl_ji.setVisibility(View.GONE);
            num_imv.setImageResource(R.mipmap.icon_person_number);
            use_number_type.setText(getString(R.string.ren));
        } else if (currentType != null && currentType.equals("jihuo")) {
            mTabLayout.setScrollPosition(2, 0, true);
            ll_car_number.setVisibility(View.GONE);
            rl_ji.setVisibility(View.VISIBLE);
            start_place.setText(getString(R.string.cong_na_ji));
            end_place.setText(getString(R.string.ji_dao_na));
        } else {//baoche
            mTabLayout.setScrollPosition(1, 0, true);
            ll_car_number.setVisibility(View.VISIBLE);
            rl_ji.setVisibility(View.GONE);
            num_imv.setImageResource(R.mipmap.icon_car);
            use_number_type.setText(getString(R.string.liang));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        currentType = "pinche";
                        break;
                    case 1:
                        currentType = "baoche";
                        break;
                    case 2:
                        currentType = "jihuo";
                        break;
                }
                // Switches the rows and recomputes the total with the line fare, then requests the
                // server price using the last route's mileage and time.
                setTypeView();
                queryPrice();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Position 0 can be the selected tab while another type is shown; the type check
                // keeps a true reselect of pinche from repeating the query.
                if (tab.getPosition() == 0) {
                    if (!"pinche".equals(currentType)){
                        currentType = "pinche";
                        setTypeView();
                        queryPrice();
                    }

                }
            }

        });
    }

    /**
     * Shows the count row for pinche and baoche and the recipient row for jihuo. Point labels are
     * reset to type-specific placeholders only where no address was chosen, so picked points
     * survive a type switch.
     */
    private void setTypeView() {
        if (currentType != null && currentType.equals("pinche")) {
            ll_car_number.setVisibility(View.VISIBLE);
            rl_ji.setVisibility(View.GONE);
            num_imv.setImageResource(R.mipmap.icon_person_number);
            use_number_type.setText(getString(R.string.ren));
            if (startAddr == null) {
                start_place.setTextColor(getResources().getColor(R.color.gray2));
                start_place.setText(getString(R.string.start));
            }
            if (endAddr == null) {
                end_place.setTextColor(getResources().getColor(R.color.gray2));
                end_place.setText(getString(R.string.where_you_go));
            }
        } else if (currentType != null && currentType.equals("jihuo")) {
            ll_car_number.setVisibility(View.GONE);
            rl_ji.setVisibility(View.VISIBLE);
            if (startAddr == null) {
                start_place.setTextColor(getResources().getColor(R.color.gray2));
                start_place.setText(getString(R.string.cong_na_ji));
            }
            if (endAddr == null) {
                end_place.setTextColor(getResources().getColor(R.color.gray2));
                end_place.setText(getString(R.string.ji_dao_na));
            }
        } else {//baoche
            ll_car_number.setVisibility(View.VISIBLE);
            rl_ji.setVisibility(View.GONE);
            num_imv.setImageResource(R.mipmap.icon_car);
            use_number_type.setText(getString(R.string.liang));
            if (startAddr == null) {
                start_place.setText(getString(R.string.start));
            }
            if (endAddr == null) {
                end_place.setTextColor(getResources().getColor(R.color.gray2));
                end_place.setText(getString(R.string.where_you_go));
            }
        }
        showCash();
    }

    private void rotateView(View view, int fromDegrees, int toDegrees) {
        // Coordinates and chosen addresses are swapped first, so the labels set below reflect the
        // new direction.
        double temp = startLat;
        startLat = endLat;
        endLat = temp;
        temp = startLng;
        startLng = endLng;
        endLng = temp;
        String tempStr = startAddr;
        startAddr = endAddr;
        endAddr = tempStr;
        String tempStr1 = start_city.getText().toString();
        String tempStr2 = end_city.getText().toString();
        start_city.setText(tempStr2);
        end_city.setText(tempStr1);
        tempStr1 = start_addr.getText().toString();
        start_addr.setText(end_addr.getText().toString());
        end_addr.setText(tempStr1);
        if (startAddr == null) {
            start_place.setTextColor(getResources().getColor(R.color.gray2));
            if (currentType.equals("jihuo")) {
                start_place.setText(getString(R.string.cong_na_ji));
            } else {
                start_place.setText(getString(R.string.start));
            }
        } else {
            start_place.setTextColor(getResources().getColor(R.color.back));
            start_place.setText(startAddr);
        }
        if (endAddr == null) {
            end_place.setTextColor(getResources().getColor(R.color.gray2));
            if (currentType.equals("jihuo")) {
                end_place.setText(getString(R.string.ji_dao_na));
            } else {
                end_place.setText(getString(R.string.where_you_go));
            }
        } else {
            end_place.setTextColor(getResources().getColor(R.color.back));
            end_place.setText(endAddr);
        }
        // Rotates the icon about its centre over 800 ms, and fillAfter keeps it at the end angle;
        // each call starts again from 0, so every swap shows the same turn.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 查询优惠券
     */
    private void queryZxCoupons() {
        showLoading();
        Api.getInstance().zxQueryAllCoupons(passengerId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                //默认使用第一张可用优惠券
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    if (myCoupon != null) {
                        mCouponId = myCoupon.couponId;
                        mCouponMoney = myCoupon.couponMoney;
                        mCouponDiscount = myCoupon.couponDiscount;
                        mCouponType = myCoupon.couponType;
                        break;
                    }
                }
                // Message 0 chains into queryPrice on the main thread.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.obj = message;
                msg.what = 1;
                // failType is set before posting, so the retry text repeats the coupon query.
                failType = 1;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                failType = 1;
                handler.sendEmptyMessage(2);
            }
        });
    }

    private void initData() {
        // The member is looked up by the saved memberID, default 0. Without a member, the session
        // is marked logged out, all activities are closed and the splash screen opens.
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
            // The phone comes from preferences, not from the member record; companyName falls back
            // to the member's company when no preference is stored.
            passengerPhone = getMyPreferences().getString("phone", "");
            companyId = getMyPreferences().getLong("companyID", 0);
            companyName = getMyPreferences().getString("companyName", member.memberCompanyName);
            channelName = "APP预约";
            prePay = getMyPreferences().getBoolean("prePay", false);
            if (passengerPhone != null) user_phone.setText(passengerPhone);
            if (passengerName != null) user_name.setText(passengerName);
            bookTimeZhuanxian = getMyPreferences().getLong("bookTimeZhuanxian", 0);
        }
    }

    private void userCar() {
        // Zero coordinates count as unset, matching how the city pickers reset points.
        if (startAddr == null || startLng == 0 || startLat == 0) {
            Toast.makeText(this, getString(R.string.choice_start), Toast.LENGTH_SHORT).show();
            return;
        }
        if (endAddr == null || endLng == 0 || endLat == 0) {
            Toast.makeText(this, getString(R.string.choice_end), Toast.LENGTH_SHORT).show();
            return;
        }
        // orderType codes sent to the server are 0 for pinche, 1 for baoche and 2 for jihuo; only
        // jihuo requires recipient name and phone.
        int orderType = 0;
        String takeDeliveryName = null;
        String takeDeliveryPhone = null;
        if (currentType.equals("baoche")) {
            orderType = 1;
        } else if (currentType.equals("jihuo")) {
            orderType = 2;
            takeDeliveryName = user_to_name.getText().toString();
            takeDeliveryPhone = user_to_phone.getText().toString();
            if (TextUtils.isEmpty(takeDeliveryName)||TextUtils.isEmpty(takeDeliveryPhone)){
                Toast.makeText(this, getString(R.string.input_souhuo), Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (currentType.equals("pinche")) {
            orderType = 0;
        }
        long lineId = mCl.lineId;
        String lineName = mCl.name;
        // A negative line id or a missing name stops the order with only a log entry.
        if (mCl.lineId < 0 || mCl.name == null) {
            Log.e("datadata", "lineId,lineId.name非法");
            return;
        }
        long serverTime;
        // An immediate order uses the current clock. A scheduled one is converted by
        // PaotuiVerifyActivity.getTime and refused when it already lies in the past.
        if (time_tv.getText().equals(STR_NOW)) {
            serverTime = System.currentTimeMillis();
        } else {
            serverTime = PaotuiVerifyActivity.getTime(dayStr, hourStr, minStr);
            if (serverTime < System.currentTimeMillis()) {
                ToastUtil.showMessage(this, getString(R.string.server_time_error));
                return;
            }
        }
        String showPhone = user_phone.getText().toString();
        String showName = user_name.getText().toString();
        // The blacklist flag from preferences blocks the order only after all field checks have
        // passed.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(this, getString(R.string.order_fail));
            return;
        }
        showLoading(this);
        // budgetPay goes out before the coupon reduction, with the coupon id sent separately.
        // showPhone and showName are the displayed contact, while passengerName and passengerPhone
        // come from the account.
        Api.getInstance().zxCreateOrder(orderType, passengerId, passengerName, passengerPhone, lineId, lineName, companyId,
                companyName, channelName, startAddr, startLat, startLng, endAddr, endLat, endLng,
                showPhone, showName, serverTime, bookTimeZhuanxian, budgetPay, mCouponId, chooseNum, memo, takeDeliveryName, takeDeliveryPhone, new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        handler.sendEmptyMessage(3);
                    }

                    @Override
                    public void doError(String message) {
                        Message msg = new Message();
                        msg.obj = message;
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void connErr() {
                        Message msg = new Message();
                        msg.obj = getString(R.string.conn_error);
                        msg.what = 6;
                        handler.sendMessage(msg);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == END) {
                // A non-blank business name is preferred as the address, else the detail text; the
                // route search then runs only if both points have coordinates.
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                end_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == START) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                start_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == REMARK_Q) {
                memo = data.getStringExtra("remarkStr");
                tvRemark.setTextColor(getResources().getColor(R.color.back));
                tvRemark.setText(memo);
            } else if (requestCode == REMARK_J) {
                if (data == null) {
                    return;
                }
                String name = data.getStringExtra("name");
                String number = data.getStringExtra("phone");
                if (name != null) user_name.setText(name);
                if (number != null) user_phone.setText(number);
                // Contacts are matched by phone: each stored match is renamed, and a new contact
                // is saved only when none matched.
                boolean isNew = true;
                List<ContactBean> beanList = ContactBean.findAllContacts();
                for (ContactBean bean : beanList) {
                    if (bean.phone.equals(number)) {
                        bean.updateName(name);
                        isNew = false;
                    }
                }
                if (isNew){
                    ContactBean bean = new ContactBean();
                    bean.name = name;
                    bean.phone = number;
                    bean.save();
                }
            } else if (requestCode == CHOOSE_COUPON) {//按钮点击触发的
                // Missing extras default to 0, and id 0 turns the reduction off in showCash.
                mCouponId = data.getLongExtra("couponId", 0);
                mCouponMoney = data.getDoubleExtra("couponMoney", 0);
                mCouponDiscount = data.getDoubleExtra("couponDiscount", 0);
                mCouponType = data.getIntExtra("couponType", 0);
                showCash();
            }else if (requestCode == SOLD) {
                if (data == null) {
                    return;
                }
                String name = data.getStringExtra("name");
                String number = data.getStringExtra("phone");
                if (name != null) user_to_name.setText(name);
                if (number != null) user_to_phone.setText(number);
                boolean isNew = true;
                List<ContactBean> beanList = ContactBean.findAllContacts();
                for (ContactBean bean : beanList) {
                    if (bean.phone.equals(number)) {
                        bean.updateName(name);
                        isNew = false;
                    }
                }
                if (isNew){
                    ContactBean bean = new ContactBean();
                    bean.name = name;
                    bean.phone = number;
                    bean.save();
                }
            } else if (requestCode == CITY_START) {
                // For a combined city and point result, the line changes only if the city or
                // sub-address differs, and findDefaultCity then clears the end point; unlike
                // START, no route search starts here.
                String cityName = data.getStringExtra("cityName");
                String subCity = data.getStringExtra("subCity");
                if (subCity != null && cityName != null) {
                    if (!cityName.equals(start_city.getText()) || !subCity.equals(start_addr.getText())) {
                        findDefaultCity(cityName, subCity);
                        start_city.setText(cityName);
                        start_addr.setText(subCity);
                    }
                }
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                start_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    start_place.setText(business);
                    startAddr = business;
                } else {
                    start_place.setText(detail);
                    startAddr = detail;
                }
            } else if (requestCode == CITY_END) {
                String cityName = data.getStringExtra("cityName");
                String subCity = data.getStringExtra("subCity");
                // The end city is applied without comparison; findLine then selects the joining
                // line and starts the route search.
                end_city.setText(cityName);
                end_addr.setText(subCity);
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                end_place.setTextColor(getResources().getColor(R.color.back));
                if (StringUtils.isNotBlank(business)) {
                    end_place.setText(business);
                    endAddr = business;
                } else {
                    end_place.setText(detail);
                    endAddr = detail;
                }
                findLine(cityName, subCity);
            }
        }
    }

    /**
     * Takes the first line that joins the shown start with the given end in either direction, e.g.
     * a line from B to A matches start A and end B. With no match, mCl is unchanged and no
     * estimate runs.
     */
    private void findLine(String cityName, String subCity) {
        String startCityName = start_city.getText().toString();
        String startSub = start_addr.getText().toString();
        for (CityLine cl : cityLines) {
            if ((cl.startCity.equals(cityName) && cl.startAddress.equals(subCity) && cl.endAddress.equals(startSub)
                    && cl.endCity.equals(startCityName))
                    || (cl.startCity.equals(startCityName) && cl.startAddress.equals(startSub)
                    && cl.endAddress.equals(subCity) && cl.endCity.equals(cityName))) {
                mCl = cl;
                estimateThePrice();
                break;
            }
        }
    }

    /**
     * Takes the first line with the given city and sub-address at either end, and fills the end
     * labels with the opposite end, e.g. choosing B on a line from A to B sets the end to A. The
     * end point is cleared, so the total falls back to the line fare.
     */
    private void findDefaultCity(String cityName, String subCity) {
        for (CityLine cl : cityLines) {
            if ((cl.startAddress.equals(subCity) && cl.startCity.equals(cityName))
                    || (cl.endAddress.equals(subCity) && cl.endCity.equals(cityName))) {
                if (cl.startCity.equals(cityName)) {
                    end_city.setText(cl.endCity);
                    end_addr.setText(cl.endAddress);
                } else {
                    end_city.setText(cl.startCity);
                    end_addr.setText(cl.startAddress);
                }
                mCl = cl;
                endAddr = null;
                endLat = 0;
                endLng = 0;
                end_place.setTextColor(getResources().getColor(R.color.gray2));
                end_place.setText(getString(R.string.where_you_go));
                showCash();
                break;
            }
        }
    }

    //判定优惠券金额
    private double jianMoney(int couponType, double couponDiscount, double couponMoney, double cash) {
        // Returns the reduction for one unit's price. Type 0 with couponDiscount 8 on cash 100
        // gives 100*8*0.1 = 80.0, and 100 - 80 = 20 passes through Utils.toLong. Type 1 takes
        // couponMoney, or the whole cash when the coupon would bring the price to zero or below.
        // Other types and a zero discount give 0. US symbols keep a dot decimal separator, so
        // parseDouble reads the formatted text on any locale.
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        double jianmianMoney = 0;
        double showCash;
        if (couponType == 0) {
            if (couponDiscount != 0) {
                showCash = Double.parseDouble(df.format(cash * couponDiscount * 0.1));
                jianmianMoney = Utils.toLong(cash - showCash);
                Log.e("CarAdapter", "jianmian:" + showCash + "jianmianMoney:" + jianmianMoney);
            }
        } else if (couponType == 1) {
            showCash = Double.parseDouble(df.format(cash - couponMoney));
            jianmianMoney = Utils.toLong(couponMoney);
            if (showCash <= 0) {//优惠券不能超过订单费用本身
                jianmianMoney = Utils.toLong(cash);
            }
        }
        return jianmianMoney;
    }

    /**
     * The unit price is the server estimate when it is set and both points have coordinates, else
     * the line's fixed fare for the type. The coupon is applied to that unit price, while
     * budgetPay multiplies it by chooseNum; e.g. fare 100, 2 cars and a coupon reducing by 20 give
     * budgetPay 200 and a shown total of 180.0.
     */
    private void showCash() {
        if (currentType != null) {
            double jmMoney = 0, typeMoney = 0;
            if (money != 0 && startLng != 0 && startLat != 0 && endLat != 0 && endLng != 0) {
                typeMoney = money;
            } else {
                switch (currentType) {
                    case "pinche":
                        typeMoney = mCl.pincheMoney;
                        break;
                    case "jihuo":
                        typeMoney = mCl.jihuoMoney;
                        break;
                    case "baoche":
                        typeMoney = mCl.baocheMoney;
                        break;
                }

            }


            if (mCouponId > 0) {
                jmMoney = jianMoney(mCouponType, mCouponDiscount, mCouponMoney, typeMoney);
                coupon_money.setText(getString(R.string.use_coupon) + String.valueOf(jmMoney) + getString(R.string.yuan));
            } else {
                coupon_money.setText(getString(R.string.no_coupons));
            }

            budgetPay = (chooseNum) * typeMoney;
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            mM = Double.parseDouble(df.format(budgetPay - jmMoney));
            total_money.setText(df.format(budgetPay - jmMoney));
        }
    }


    //轨迹规划算法
    public void estimateThePrice() {
        // Runs only with both points set; until then the total keeps using the fixed fare.
        if (startLat == 0 || startLng == 0 || endLat == 0 || endLng == 0) {
            return;
        }
        PlanNode stNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        showLoading();
        DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(stNode).to(enNode);
        // If the search object throws IllegalStateException, a fresh instance is created with this
        // listener and the search is tried once more; a second exception propagates.
        try {
            mSearch.drivingSearch(op);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            mSearch.drivingSearch(op);
        }
    }

    private void queryPrice() {
        int areaId;
        // The server area id depends on type; any type other than pinche and jihuo uses the baoche
        // area.
        switch (currentType) {
            case "pinche":
                areaId = mCl.pincheAreaId;
                break;
            case "jihuo":
                areaId = mCl.jihuoAreaId;
                break;
            default:
                areaId = mCl.baocheAreaId;
                break;
        }
        // Sends the last route duration and distance, both zero before any route result.
        Api.getInstance().getZxBudgeted(areaId, travelTime, mileage, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    // A missing key throws JSONException and is handled as a price failure, so
                    // message 4 is sent only after all five fields have parsed.
                    JSONObject jb = new JSONObject(data);
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    money = jb.getDouble("money");
                    pay_detail=jb.getString("pay_detail");
                    mileagePrice = jb.getDouble("mileagePrice");
                    startPrice = jb.getDouble("startPrice");
                    handler.sendEmptyMessage(4);
                } catch (JSONException e) {
                    LogUtil.e("datadata", "getPrice exception--->" + e.toString());
                    e.printStackTrace();
                    failType = 2;
                    handler.sendEmptyMessage(5);
                }
            }

            @Override
            public void doError(String message) {
                LogUtil.e("datadata", "getPrice message--->" + message);
                failType = 2;
                handler.sendEmptyMessage(5);
            }

            @Override
            public void connErr() {
                LogUtil.e("datadata", "getPrice message---> connerr");
                failType = 2;
                handler.sendEmptyMessage(5);
            }
        });
    }

    //百度轨迹规划方法
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        // Only the first route line is used. With no lines, distance and time stay 0 and the price
        // query still runs.
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            int dis = 0, time = 0;
            List<DrivingRouteLine> routeLines = drivingRouteResult.getRouteLines();
            if (routeLines != null && routeLines.size() != 0) {
                dis = routeLines.get(0).getDistance();
                time = routeLines.get(0).getDuration();
            }
            DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            // Metres become kilometres at one decimal, e.g. 12345 gives 12.3; the duration is
            // divided by 60 with integer truncation, e.g. 1250 gives 20.
            mileage = Double.parseDouble(df.format(dis / 1000d));
            travelTime = time / 60;
            Log.e("ZhuanxianActivity", "距离：" + mileage + ",时间" + travelTime);
            queryPrice();
        } else {
            // A failed route shows the retry text, which repeats the route search because failType
            // is 3.
            failType = 3;
            cancelLoading(false);
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Nothing happens while the spinner is already running, so chained requests do not restart it;
     * the order button stays disabled until cancelLoading(true).
     */
    private void showLoading() {
        if ((cashAnimationDrawable == null || !cashAnimationDrawable.isRunning())) {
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
     * Success hides the overlay and enables ordering. Failure keeps the overlay visible with the
     * retry text in place of the spinner and leaves the order button disabled.
     */
    private void cancelLoading(boolean isSucceed) {
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (isSucceed) {
            loading_container.setVisibility(View.GONE);
            create_car.setEnabled(true);
        } else {
            create_car.setEnabled(false);
            loading_container.setVisibility(View.VISIBLE);
            loadingImv.setVisibility(View.GONE);
            loadingAgain.setVisibility(View.VISIBLE);
        }
    }

    //退出注销地图生命周期
    @Override
    protected void onDestroy() {
        // Stops the spinner and releases the route search before the activity is torn down.
        if (cashAnimationDrawable != null && cashAnimationDrawable.isRunning()) {
            cashAnimationDrawable.stop();
        }
        if (mSearch != null) mSearch.destroy();
        super.onDestroy();
    }
}
