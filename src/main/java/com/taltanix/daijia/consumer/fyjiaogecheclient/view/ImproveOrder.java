/*
 * Runs the order-details screen for a freight booking. The user sets a start point, up to ten
 * waypoints, an end point, a departure time, three yes/no options, a remark and a coupon, and the
 * screen then hands all of it to FreightVerifyActivity in one intent. Points are edited in
 * FreightFillMsg and come back through onActivityResult, where itemNo picks the slot the result
 * belongs to. Each route change calls estimateThePrice, which asks the Baidu route planner for a
 * driving route; onGetDrivingRouteResult turns the first route into minutes and kilometres, and
 * loadMoney asks the server for a price. Server callbacks report through handler, which shows the
 * estimate with the chosen coupon applied, or the failure state.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.JingAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.FillMoneyDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenu;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGetRoutePlanResultListener so mSearch can deliver route results straight to this
 * activity; only the driving callback does any work.
 */
public class ImproveOrder extends BaseActivity implements View.OnClickListener
        ,OnGetRoutePlanResultListener {

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each value
     * must stay distinct from the others.
     */
    public static int CODE_REMARK = 23;
    public static int CODE_JINGMSG = 25;
    public static int CODE_COMMlINE = 32;
    public static int CODE_COUPON = 33;
    /**
     * Remark from FreightRemark; it is never null, because a blank result resets it to the empty
     * string before it is passed on.
     */
    String remark = "";


    @InjectView(R.id.freight_out_set_time)
    TextView freight_out_set_time;
    @InjectView(R.id.freight_out_set_time_con)
    RelativeLayout freight_out_set_time_con;//出发时间父类布局

    @InjectView(R.id.loc_detail_msg)
    TextView detailMsg;
    @InjectView(R.id.loc_detail_msg_icon)
    ImageView detailMsgIcon;
    @InjectView(R.id.loc_detail_msg_rel)
    RelativeLayout detailMsgIconRel;
    @InjectView(R.id.to_remark_rel)
    RelativeLayout toRemarkRel;

    @InjectView(R.id.start_rel)
    RelativeLayout startRel;
    @InjectView(R.id.start_place)
    TextView startPlace;
    @InjectView(R.id.start_phone)
    TextView startPhone;

    /**
     * Renders jingInfoList; after changing that list the code calls setList or
     * notifyDataSetChanged so the rows refresh.
     */
    JingAdapter adapter;
    @InjectView(R.id.jing_list)
    SwipeMenuListView jingList;

    @InjectView(R.id.add_jing_txt)
    TextView addJingTxt;

    @InjectView(R.id.end_rel)
    RelativeLayout endRel;
    @InjectView(R.id.end_place)
    TextView endPlace;
    @InjectView(R.id.end_phone)
    TextView endPhone;

    @InjectView(R.id.huikuan_money)
    TextView huikuanTxt;

    @InjectView(R.id.need_move)
    LinearLayout needMove;
    @InjectView(R.id.need_receipt)
    LinearLayout needReceipt;
    @InjectView(R.id.need_return_money)
    LinearLayout needReturnMoney;

    @InjectView(R.id.next_step)
    Button nextStep;

    @InjectView(R.id.comm_txt)
    TextView commTxt;

    @InjectView(R.id.coupon_txt)
    TextView coupon_txt;

    @InjectView(R.id.should_cash)
    TextView shouldCashTxt;
    @InjectView(R.id.explain_should_cash)
    RelativeLayout explainShouldCash;//说明应付金额
    @InjectView(R.id.yugu_failed)
    TextView yuguFailed;//预估失败

    @InjectView(R.id.estimate_frame)
    FrameLayout estimate_frame;
    @InjectView(R.id.estimate_con)
    LinearLayout estimateCon; //预估有正常金额的时候的父布局，以控制是否可见
    @InjectView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * Toggled by the three option rows in onClick and passed unchanged to FreightVerifyActivity;
     * all three start false in onCreate.
     */
    private boolean isNeedMove;
    private boolean isNeedReceipt;
    private boolean isNeedReturnMoney;
    /**
     * Area from the launching intent, 0 if absent; it is the first argument of the server price
     * query in loadMoney.
     */
    private long areaId;
    private String carCategory;

    /**
     * Departure time parts, from the launching intent or from the TimePickerDialog; showTime
     * formats them and next step forwards them as they are.
     */
    private String dayStr, hourStr, minStr;
    /**
     * 普通优惠券
     */
    private long couponId;
    /**
     * couponId 0 means no coupon is applied, and both handler and the coupon label branch on that;
     * couponType 0 marks a discount coupon read from couponDiscount, while any other value means a
     * fixed amount read from couponMoney.
     */
    private double couponMoney;
    private int couponType;
    private double couponDiscount;
    //配合优惠券使用
    private int clickPosition;

    /**
     * -1 means the start point is being edited, -2 the end point, and any other value is an index
     * into jingInfoList; it is set just before FreightFillMsg is launched and read when its result
     * returns.
     */
    private int itemNo = 0;//点击的哪一项

    /**
     * Holds only the waypoints; the start and end points are kept separately in startInfo and
     * endInfo.
     */
    private List<JingInfo> jingInfoList;

    /**
     * Both stay null until chosen; while either is null, next step refuses to continue and
     * estimateThePrice does nothing.
     */
    private JingInfo startInfo, endInfo;

    /*出价相关*/
    public double startPrice;//起步价格
    public double mileagePrice;//里程价格
    public double travelTimePrice;//行驶时长价格
    public double mileage;//里程
    public long travelTime;//行驶时间
    public String pay_detail;//价格描述
    public double money;//总计费用
    double jianmianMoney;//在优惠券中减免的金额

    /**
     * Created in onCreate, recreated by estimateThePrice if a search throws IllegalStateException,
     * and released in onDestroy.
     */
    private RoutePlanSearch mSearch;
    /**
     * Amount typed into the return-money dialog; it is reset to 0 when that option is switched
     * off.
     */
    private double payMount;
    /**
     * Comes from the launching intent or from a CommonLineActivity result, and is forwarded to the
     * next step.
     */
    private boolean useComm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.improve_order_information);
        // Must run before any annotated view field is used, since those fields are only assigned
        // by this call.
        ButterKnife.inject(this);
        adapter = new JingAdapter(this);
        jingInfoList = new ArrayList<>();
        jingList.setAdapter(adapter);
        adapter.setList(jingInfoList);
        carCategory = getIntent().getStringExtra("carCategory");
        areaId = getIntent().getLongExtra("areaId", 0);
        startInfo = (JingInfo) getIntent().getSerializableExtra("startInfo");
        useComm = getIntent().getBooleanExtra("useComm", false);
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");
        // The full route, with the start first and the end last; doGetJingList splits it into
        // startInfo, waypoints and endInfo.
        List<JingInfo> getJingList = getIntent().getParcelableArrayListExtra("waypoints");
        if (startInfo != null) {
            startPhone.setText(startInfo.phone);
            startPlace.setText(startInfo.address);
        }
        freight_out_set_time.setText(showTime(dayStr, hourStr, minStr));
        initSwipe();
        setLinsenter();
        isNeedMove = false;
        isNeedReceipt = false;
        isNeedReturnMoney = false;
        // The search is created and given its listener before doGetJingList runs, because that
        // method can call estimateThePrice, which uses mSearch.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        doGetJingList(getJingList);
        loadCoupon();
    }

    /**
     * Returns the "now" label when hourStr is null or already equals that label; otherwise it
     * joins day, hour and minute and appends the R.string.m suffix.
     */
    private String showTime(String dayStr, String hourStr, String minStr) {
        if (hourStr != null && !hourStr.equals(getResources().getString(R.string.now))) {
            return dayStr + hourStr + minStr + getResources().getString(R.string.m);
        }
        return getResources().getString(R.string.now);
    }

    /**
     * Registers this activity for every clickable row, and onClick dispatches on view id, so a new
     * clickable view needs both a line here and a case there.
     */
    private void setLinsenter() {
        addJingTxt.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        needMove.setOnClickListener(this);
        needReceipt.setOnClickListener(this);
        needReturnMoney.setOnClickListener(this);
        detailMsgIconRel.setOnClickListener(this);
        toRemarkRel.setOnClickListener(this);
        startRel.setOnClickListener(this);
        endRel.setOnClickListener(this);
        commTxt.setOnClickListener(this);
        explainShouldCash.setOnClickListener(this);
        yuguFailed.setOnClickListener(this);
        freight_out_set_time_con.setOnClickListener(this);
        coupon_txt.setOnClickListener(this);
    }

    /**
     * 加载优惠券
     */
    private void loadCoupon() {
        // Made clickable before the request; the no-coupon branch below turns it off again.
        coupon_txt.setClickable(true);
        String url = "http://freight.example:80/api/freight";
        // The member ID is read from preferences and defaults to 0 when missing.
        long memberId = getMyPreferences().getLong("memberID", 0);
        Api.getInstance().queryAllCoupons(url, memberId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Expects the response to be a JSON array; each element is mapped to a MyCoupon
                // with Gson.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                final List<MyCoupon> coupons = new ArrayList<>();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                MyCoupon firstCoupon = null;
                if (coupons.size() > 0) {
                    // Takes the coupon at clickPosition as the current selection, which is 0 on
                    // first load and otherwise the last index picked, and copies its fields into
                    // the activity's coupon state.
                    firstCoupon = coupons.get(clickPosition);
                    couponId = firstCoupon.couponId;
                    couponMoney = firstCoupon.couponMoney;
                    couponType = firstCoupon.couponType;
                    couponDiscount = firstCoupon.couponDiscount;
                    coupon_txt.setClickable(true);
                }
                final MyCoupon finalFirstCoupon = firstCoupon;
                // View changes are posted with runOnUiThread, which keeps them on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFirstCoupon != null) {
                            // A discount coupon only changes the label when couponDiscount is
                            // non-zero; otherwise the label keeps its previous text.
                            if (couponType == 0) {
                                if (couponDiscount != 0) {
                                    coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.choice) + "<font color='#fa6d25'>" + couponDiscount + "</font>" + getResources().getString(R.string.price)));
                                }
                            } else {
                                coupon_txt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                                // This replaces the plain text set just above with an HTML version
                                // that colours the amount.
                                coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.choice) + "<font color='#fa6d25'>" + couponMoney + "</font>" + getResources().getString(R.string.price2)));
                            }
                        } else {
                            // With no coupons, couponId is reset to 0 so that handler and next
                            // step treat the order as having no coupon.
                            couponId = 0;
                            coupon_txt.setClickable(false);
                            coupon_txt.setText(getResources().getString(R.string.no_price));
                        }
                    }
                });
            }

            @Override
            public void doError(String message) {
                // Both failure paths post message 9 to handler instead of touching views from the
                // callback.
                handler.sendEmptyMessage(9);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(9);
            }
        });
    }

    private void initSwipe() {
        // Builds one delete item per row, with a red background and a 60 dp width converted to
        // pixels.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // set item width
                deleteItem.setWidth(Utils.dp2px(60, ImproveOrder.this));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // Only one item is added, so index 0 in the click listener below is always the
                // delete action.
                menu.addMenuItem(deleteItem);
            }
        };
        jingList.setMenuCreator(creator);
        jingList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        //delete
                        jingInfoList.remove(position);
                        // The list's height is set by hand in setListViewHeightBasedOnChildren, so
                        // it must be recomputed whenever the row count changes.
                        adapter.setList(jingInfoList);
                        setListViewHeightBasedOnChildren(jingList);
                        break;
                }
            }
        });
        jingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the tapped index so that onActivityResult writes the edited point back
                // into the same slot.
                itemNo = i;
                Intent intent = new Intent(ImproveOrder.this, FreightFillMsg.class);
                // The existing entry is passed for editing only when its address isn't blank;
                // "pos" tells FreightFillMsg which kind of slot is being edited.
                if (StringUtils.isNotBlank(jingInfoList.get(i).address)) {
                    intent.putExtra("jingInfo", (Serializable) jingInfoList.get(i));
                }
                intent.putExtra("pos", "jing");
                startActivityForResult(intent, CODE_JINGMSG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.freight_out_set_time_con:
                // Confirming copies the three picked parts and refreshes the label; cancelling
                // leaves dayStr, hourStr and minStr as they were.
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
                        dayStr = timeBuilder.getDayStr();
                        hourStr = timeBuilder.getHourStr();
                        minStr = timeBuilder.getMinStr();
                        freight_out_set_time.setText(showTime(dayStr, hourStr, minStr));
                        dialog.dismiss();
                    }
                });
                final TimePickerDialog timePickerDialog = timeBuilder.create();
                timePickerDialog.show();
                break;
            case R.id.start_rel:
                //起点
                itemNo = -1;
                // itemNo -1 tells onActivityResult that the result replaces startInfo.
                Intent startIntent = new Intent(this, FreightFillMsg.class);
                if (startInfo != null) {
                    startIntent.putExtra("jingInfo", (Serializable) startInfo);
                }
                startIntent.putExtra("pos", "start");
                startActivityForResult(startIntent, CODE_JINGMSG);
                break;

            case R.id.end_rel:
                //终点
                itemNo = -2;
                // itemNo -2 tells onActivityResult that the result goes to endInfo.
                Intent endIntent = new Intent(this, FreightFillMsg.class);
                if (endInfo != null) {
                    endIntent.putExtra("jingInfo", (Serializable) endInfo);
                }
                endIntent.putExtra("pos", "end");
                startActivityForResult(endIntent, CODE_JINGMSG);
                break;

            case R.id.add_jing_txt:
                //添加途经点
                if (jingInfoList.size() < 10) {
                    // Adds a placeholder row whose address is the prompt text and whose
                    // coordinates this code doesn't set; estimateThePrice and next step skip
                    // entries with a zero lat or lng. The list is capped at 10 waypoints, and past
                    // that an alert is shown instead.
                    JingInfo jingInfo = new JingInfo();
                    jingInfo.address = getResources().getString(R.string.choice_mid_place);
                    jingInfoList.add(jingInfo);
                    adapter.setList(jingInfoList);
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(ImproveOrder.this)
                            .setTitle(getResources().getString(R.string.notify)).setMessage(getResources().getString(R.string.way_max))
                            .setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                // Runs in both branches, so the height is also recomputed when nothing was added.
                setListViewHeightBasedOnChildren(jingList);//动态设置ListView高度
                break;
            case R.id.coupon_txt:
                Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
                // Passes the current index and couponId so the picker can show the current choice;
                // the pick returns under CODE_COUPON.
                intentCoupon.putExtra("url", "http://freight.example:80/api/freight");
                intentCoupon.putExtra("clickPosition", clickPosition);
                intentCoupon.putExtra("usedCouponId", couponId);
                startActivityForResult(intentCoupon, CODE_COUPON);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.explain_should_cash:
                Intent explainIntent = new Intent(this, ExplainCash.class);
                // Sends whatever the last successful loadMoney stored; before any estimate these
                // fields are still 0 or null.
                explainIntent.putExtra("total", money);
                explainIntent.putExtra("qb_fee", startPrice);//起步
                explainIntent.putExtra("lc_fee", mileagePrice);//里程
                explainIntent.putExtra("distance", mileage);//里程数
                explainIntent.putExtra("xs_fee", travelTimePrice);//行驶
                explainIntent.putExtra("xs_time", travelTime);//行驶时长
                explainIntent.putExtra("txt_price", pay_detail);//输出价格
                startActivity(explainIntent);
                break;
            case R.id.need_move:
                // Each press flips the flag and swaps the background between the selected and
                // unselected images.
                if (isNeedMove) {
                    needMove.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedMove = false;
                } else {
                    needMove.setBackgroundResource(R.mipmap.freight_onclick);
                    isNeedMove = true;
                }
                break;
            case R.id.need_receipt:
                if (isNeedReceipt) {
                    needReceipt.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedReceipt = false;
                } else {
                    needReceipt.setBackgroundResource(R.mipmap.freight_onclick);
                    isNeedReceipt = true;
                }
                break;
            case R.id.need_return_money:
                if (isNeedReturnMoney) {
                    needReturnMoney.setBackgroundResource(R.mipmap.freight_unclick);
                    isNeedReturnMoney = false;
                    // Switching the option off also clears the amount and hides its label.
                    payMount = 0;
                    huikuanTxt.setVisibility(View.GONE);
                } else {
                    final FillMoneyDialog.Builder builder1 = new FillMoneyDialog.Builder(this);
                    builder1.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                // If the text doesn't parse, the method returns before dismissing,
                                // so the dialog stays open and the option stays off. For example,
                                // "abc" leaves payMount unchanged, while "50" sets it to 50.0,
                                // marks the row and closes the dialog.
                                payMount = Double.parseDouble(builder1.getEditStr());
                            } catch (NumberFormatException e) {
                                return;
                            }
                            needReturnMoney.setBackgroundResource(R.mipmap.freight_onclick);
                            isNeedReturnMoney = true;
                            dialogInterface.dismiss();
                        }
                    });
                    builder1.setMessage(getResources().getString(R.string.input_amount));
                    final FillMoneyDialog dialog = builder1.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
                break;
            case R.id.comm_txt:
                //通用线路
                Intent commIntent = new Intent(this, CommonLineActivity.class);
                // The current start point goes along when set; the chosen line comes back under
                // CODE_COMMlINE as a full route.
                if (startInfo != null) {
                    commIntent.putExtra("startInfo", (Serializable) startInfo);
                }
                startActivityForResult(commIntent, CODE_COMMlINE);
                break;
            case R.id.loc_detail_msg_rel:
                // Shows or hides the detail text and swaps the arrow icon to match.
                if (detailMsg.getVisibility() == View.VISIBLE) {
                    detailMsg.setVisibility(View.GONE);
                    detailMsgIcon.setImageResource(R.mipmap.bottom_row);
                } else {
                    detailMsg.setVisibility(View.VISIBLE);
                    detailMsgIcon.setImageResource(R.mipmap.top_row);
                }
                break;
            case R.id.to_remark_rel:
                //备注
                Intent intent1 = new Intent(this, FreightRemark.class);
                intent1.putExtra("remark", remark);
                startActivityForResult(intent1, CODE_REMARK);
                break;
            case R.id.yugu_failed:
                // Tapping the failure text retries the route search and the price estimate.
                estimateThePrice();
                break;
            case R.id.next_step:
                // Both ends are required; a toast names the missing one and the case stops there.
                if (startInfo == null) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.choice_start));
                    break;
                } else if (endInfo == null) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.choice_end));
                    break;
                }
                List<JingInfo> lists = new ArrayList<>();
                lists.add(startInfo);
                for (JingInfo info : jingInfoList) {
                    // Only waypoints with non-zero coordinates and a non-blank address are kept,
                    // so unfilled placeholders are dropped. The order sent is the start, then the
                    // waypoints in list order, then the end.
                    if (info.lat != 0 && info.lng != 0 && StringUtils.isNotBlank(info.address)) {
                        lists.add(info);
                    }
                }
                lists.add(endInfo);
                Intent intentNext = new Intent(this, FreightVerifyActivity.class);
                intentNext.putParcelableArrayListExtra("infos", (ArrayList) lists);
                intentNext.putExtra("outSetTime", freight_out_set_time.getText().toString());
                intentNext.putExtra("carCategory", carCategory);
                intentNext.putExtra("remark", remark);
                intentNext.putExtra("isNeedMove", isNeedMove);
                intentNext.putExtra("isNeedReceipt", isNeedReceipt);
                intentNext.putExtra("isNeedReturnMoney", isNeedReturnMoney);
                intentNext.putExtra("total", money);
                intentNext.putExtra("qb_fee", startPrice);//起步
                intentNext.putExtra("lc_fee", mileagePrice);//里程
                intentNext.putExtra("distance", mileage);//里程数
                intentNext.putExtra("xs_fee", travelTimePrice);//行驶
                intentNext.putExtra("xs_time", travelTime);//行驶时长
                intentNext.putExtra("txt_price", pay_detail);//输出价格
                intentNext.putExtra("payMount", payMount);
                intentNext.putExtra("useComm", useComm);
                intentNext.putExtra("couponId", couponId);
                intentNext.putExtra("jianmianMoney", jianmianMoney);
                intentNext.putExtra("dayStr", dayStr);
                intentNext.putExtra("hourStr", hourStr);
                intentNext.putExtra("minStr", minStr);
                // Sends the displayed payable text: the coupon-adjusted price after a successful
                // estimate, or an empty string after a failed one, since handler case 1 clears it.
                intentNext.putExtra("yuguMoney", shouldCashTxt.getText().toString());
                startActivity(intentNext);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled screen leaves all state as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_REMARK) {
                //拿到备注
                if (StringUtils.isNotBlank(data.getStringExtra("remark"))) {
                    remark = data.getStringExtra("remark");
                } else {
                    remark = "";
                }
            } else if (requestCode == CODE_JINGMSG) {
                //拿到位置信息,先设置地点信息
                JingInfo info = (JingInfo) data.getSerializableExtra("jingInfo");
                // itemNo, set before launching FreightFillMsg, picks the slot the returned point
                // fills.
                if (itemNo == -1) {
                    startInfo = info;
                    startPlace.setText(startInfo.address);
                    startPhone.setText(startInfo.phone);
                } else if (itemNo == -2) {
                    // An end point with a zero coordinate clears endInfo, while the end labels
                    // keep their old text.
                    if (info.lat == 0 || info.lng == 0) {
                        endInfo = null;
                    } else {
                        endInfo = info;
                        endPlace.setText(endInfo.address);
                        endPhone.setText(endInfo.phone);
                        endPhone.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A waypoint result replaces the entry at the recorded index.
                    jingInfoList.set(itemNo, info);
                    adapter.notifyDataSetChanged();
                }
                // Re-estimates after any point change; nothing happens unless both startInfo and
                // endInfo are set.
                estimateThePrice();
            } else if (requestCode == CODE_COMMlINE) {
                useComm = data.getBooleanExtra("useComm", false);
                List<JingInfo> getJingList = data.getParcelableArrayListExtra("waypoints");
                // A common line replaces the whole route, including start, end and all waypoints.
                doGetJingList(getJingList);
            } else if (requestCode == CODE_COUPON) {
                couponId = data.getLongExtra("couponId", 0);
                couponMoney = data.getDoubleExtra("couponMoney", 0);
                clickPosition = data.getIntExtra("clickPosition", 0);
                couponDiscount = data.getDoubleExtra("couponDiscount", 0);
                couponType = data.getIntExtra("couponType", 0);
                // Re-renders the coupon label and payable amount with the newly chosen coupon and
                // the current money; arg1 is set to 1, but handler reads only what.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = 1;
                message.sendToTarget();
            }
        }
    }

    /**
     * 执行获取途经点操作
     *
     * @param getJingList
     */
    private void doGetJingList(List<JingInfo> getJingList) {
        // A null list means there is no preset route, so nothing changes. Otherwise index 0
        // becomes the start, the last index the end, and everything between replaces jingInfoList.
        // For example, a list of 4 gives start 0, end 3 and waypoints 1 and 2. A list of one sets
        // start and end to the same object.
        if (getJingList != null) {
            startInfo = getJingList.get(0);
            endInfo = getJingList.get(getJingList.size() - 1);
            if (startInfo != null) {
                startPlace.setText(startInfo.address);
                startPhone.setText(startInfo.phone);
            }
            if (endInfo != null) {
                endPlace.setText(endInfo.address);
                endPhone.setText(endInfo.phone);
                endPhone.setVisibility(View.VISIBLE);
            }
            jingInfoList.clear();
            for (int i = 0; i < getJingList.size(); i++) {
                if (i != 0 && i != getJingList.size() - 1) {
                    JingInfo info = getJingList.get(i);
                    jingInfoList.add(info);
                }
            }
            adapter.setList(jingInfoList);
            setListViewHeightBasedOnChildren(jingList);//动态设置ListView高度
            estimateThePrice();
        }
    }

    /**
     * 动态设置ListView的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        //获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is inflated and measured with unspecified width and height (0, 0), so its
        // natural height is used.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The row heights plus one divider between each pair of rows; for example, 3 rows of 120
        // px with a 2 px divider give 360 + 2 × 2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 预估价格
     */
    private void estimateThePrice() {
        // Needs both ends; otherwise it returns without starting a search or showing the loading
        // indicator.
        if (startInfo != null && endInfo != null) {
            PlanNode startNode = PlanNode.withLocation(new LatLng(startInfo.lat, startInfo.lng));
            PlanNode endNode = PlanNode.withLocation(new LatLng(endInfo.lat, endInfo.lng));
            List<PlanNode> passByNodes = new ArrayList<>();
            for (JingInfo jingInfo : jingInfoList) {
                // Waypoints with a zero lat or lng are left out of the route.
                if (jingInfo.lat != 0 && jingInfo.lng != 0) {
                    PlanNode passNode = PlanNode.withLocation(new LatLng(jingInfo.lat, jingInfo.lng));
                    passByNodes.add(passNode);
                }
            }
            DrivingRoutePlanOption  op = new DrivingRoutePlanOption().from(startNode).passBy(passByNodes).to(endNode);
            // If drivingSearch throws IllegalStateException, a fresh instance is created, this
            // listener is reattached, and the search is issued once more; a second exception
            // propagates.
            try{
                mSearch.drivingSearch(op);
            }catch (IllegalStateException e){
                e.printStackTrace();
                mSearch = RoutePlanSearch.newInstance();
                mSearch.setOnGetRoutePlanResultListener(this);
                mSearch.drivingSearch(op);
            }
            // The loading indicator is hidden later, either by handler or by the failure branch of
            // onGetDrivingRouteResult.
            showLoading(this);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Counts as success only when the result is non-null and its error code is NO_ERROR.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            int dis = 0;
            int time = 0;
            if (routeLines != null && routeLines.size() != 0) {
                // Only the first route line is used; if there is none, distance and time stay 0
                // and a price is still requested.
                dis = routeLines.get(0).getDistance();
                time = routeLines.get(0).getDuration();
            }
            // The code treats time as seconds and distance as metres; integer division drops
            // leftover seconds, so 1530 s and 5400 m become 25 min and 5.4 km.
            loadMoney(time / 60, dis / 1000d);
        } else {
            // On failure it hides the loading indicator, shows the tappable failure text, and
            // hides the estimate block.
            hideLoading(this);
            estimate_frame.setVisibility(View.VISIBLE);
            yuguFailed.setVisibility(View.VISIBLE);
            estimateCon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
    }

    @Override
    protected void onDestroy() {
        // Releases the route search before the activity is torn down.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * 预估价格
     *
     * @param min     分钟
     * @param kilomet 千米
     */
    private void loadMoney(int min, double kilomet) {
        // Sends the area, minutes and kilometres to the server. Success stores the price breakdown
        // and posts message 0; errors post message 1 carrying the text to show.
        Api.getInstance().getFreightPrice(areaId, min, kilomet, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);
                    money = jb.getDouble("money");
                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    mileage = jb.getDouble("mileage");
                    // The travel time is read as an int and widened into the long field.
                    travelTime = jb.getInt("travelTime");
                    pay_detail = jb.getString("pay_detail");
                    handler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 1;
                // A connection failure shows the localized conn_error text as the toast.
                msg.obj = getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on that
     * looper. what 0 renders the price and coupon, and what 1 shows an estimate failure whose text
     * is in obj.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // With an end point set, the full price and coupon breakdown is shown; without
                    // one, as after a coupon pick before any route exists, only the coupon label
                    // is updated.
                    if (endInfo != null) {
                        estimate_frame.setVisibility(View.VISIBLE);
                        hideLoading(ImproveOrder.this);
                        estimateCon.setVisibility(View.VISIBLE);
                        yuguFailed.setVisibility(View.GONE);
                        // The raw money is shown first, and each branch below overwrites it with a
                        // formatted value.
                        shouldCashTxt.setText("" + money);
                        DecimalFormat df = new DecimalFormat("0.0");
                        if (couponId != 0) {
                            long showCash = 0l;
                            if (couponType == 0) {
                                if (couponDiscount != 0) {
                                    // For a discount coupon, the payable amount is money ×
                                    // couponDiscount × 0.1 passed through Utils.toLong, and the
                                    // saving is the rest. For example, money 100 with discount 8
                                    // gives 80 payable and 20 saved.
                                    showCash = Utils.toLong(money * couponDiscount * 0.1);
                                    jianmianMoney = Utils.toLong(money - showCash);
                                    coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.use) + "<font color='#fa6d25'>" + couponDiscount + "</font>" + getResources().getString(R.string.use_price) + "<font color='#fa6d25'>" + df.format(jianmianMoney) + "</font>元"));
                                }
                            } else {
                                // For a fixed coupon, the payable amount is money minus
                                // couponMoney, floored at 0, and the saving is capped at money.
                                // For example, money 30 with a 50 coupon gives 0 payable and 30
                                // saved.
                                showCash = Utils.toLong(money - couponMoney);
                                if (showCash < 0) {
                                    showCash = 0l;
                                }
                                jianmianMoney = couponMoney <= money ? couponMoney : money;
                                coupon_txt.setText(Html.fromHtml(getResources().getString(R.string.use) + "<font color='#fa6d25'>" + couponMoney + "</font>" + getResources().getString(R.string.use_price2) + "<font color='#fa6d25'>" + df.format(jianmianMoney) + "</font>元"));
                            }
                            // Formatted with one decimal, so a payable amount of 80 shows as
                            // "80.0".
                            shouldCashTxt.setText(String.valueOf(df.format(showCash)));
                        } else {
                            // With no coupon, the label turns gray and the full money is shown as
                            // payable.
                            coupon_txt.setTextColor(getResources().getColor(R.color.gray));
                            shouldCashTxt.setText(String.valueOf(df.format(money)));
                            coupon_txt.setText(getResources().getString(R.string.no_price));
                        }
                    } else {
                        if (couponId != 0) {
                            if (couponType == 0) {
                                if (couponDiscount != 0) {
                                    coupon_txt.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                                }
                            } else {
                                coupon_txt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                            }
                            coupon_txt.setTextColor(getResources().getColor(R.color.orange));
                        } else {
                            coupon_txt.setTextColor(getResources().getColor(R.color.gray));
                            coupon_txt.setText(getResources().getString(R.string.no_price));
                        }
                    }
                    break;
                case 1:
                    estimate_frame.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage(ImproveOrder.this, (String) message.obj);
                    hideLoading(ImproveOrder.this);
                    // Cleared so that next step sends an empty estimate after a failure.
                    shouldCashTxt.setText("");
                    yuguFailed.setVisibility(View.VISIBLE);
                    estimateCon.setVisibility(View.GONE);
                    break;
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
}
