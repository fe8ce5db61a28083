/*
 * Screen for placing an errand order: the user picks an errand type, start and end points, a time,
 * a required description, optional photos and a coupon. Any change to the route, type or coupon
 * calls estimateThePrice, which asks the Baidu driving-route search for distance and duration. It
 * then asks the server for a price and shows that price, less the coupon, through a main-thread
 * Handler. Coordinates, price parts, coupon values and the photo list are shared fields: the
 * pickers and callbacks write them, and createOrder reads them all when it submits. Route search,
 * coupon lookup, price lookup and order creation are asynchronous, so results come back in
 * callbacks rather than as return values.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.PaotuiType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.PicHelper;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.SelectPhotoHelper;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.TimeUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.InputRemarkDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.TimePickerDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class listens for its own view clicks, for route-plan results from its RoutePlanSearch, and
 * for cropped photo files from PicHelper.
 */
public class PaotuiVerifyActivity extends PaoTuiOverBookingBaseActivity implements View.OnClickListener,
        OnGetRoutePlanResultListener, PicHelper.OnCropListener {

    /**
     * Both are copied from the selected PaotuiType in initCate; areaId is sent with each price
     * request and orderTypeId with the order.
     */
    private long areaId;
    private long orderTypeId;
    /**
     * Price breakdown from the last successful getPrice response; it is forwarded to ExplainCash
     * and to createPtOrder.
     */
    private double startPrice;
    private double mileagePrice;
    /**
     * Route duration in whole minutes, from onGetDrivingRouteResult; stays 0 when no end point was
     * set.
     */
    private long travelTime;
    private double travelTimePrice;
    /**
     * Server total before any coupon; the coupon is applied only for display in showShouldCash.
     */
    private double shouldPay;
    /**
     * Route distance in kilometres rounded to one decimal, or 0 when no end point was set.
     */
    private double mileage;
    private String pay_detail;
    /**
     * A coordinate of 0 counts as not chosen: estimateThePrice and createOrder both test for 0
     * rather than for a separate flag.
     */
    private double startLat;
    private double endLat;
    private double startLng;
    private double endLng;
    /**
     * Coupon state. couponType 0 uses couponDiscount, and any other type uses couponMoney as a
     * fixed reduction. A couponId of 0 means no coupon applies.
     */
    private double couponMoney;
    private double couponDiscount;
    private long couponId;
    private int couponType;
    private String startAddr;
    private String endAddr;
    /**
     * Filled once in initData from the stored member and preferences, then passed unchanged to
     * createPtOrder.
     */
    private String passengerName;
    private String passengerPhone;
    private long passengerId;
    private long companyId;
    private String companyName;
    private String channelName;
    /**
     * Order description. It is required: call_confirm rejects it when blank or when it equals the
     * placeholder text.
     */
    private String content;
    private List<PaotuiType> paotuiTypes;

    private RoutePlanSearch mSearch;//百度路径规划

    /**
     * Set from resources in onCreate. getTime is static, so this copy is only reachable there, and
     * it is used only in its log line.
     */
    private static String str_now;
    private static String str_houTian;

    /**
     * Time chosen for the order, in picker text form; they are converted to epoch milliseconds
     * only in getTime.
     */
    private String dayStr;
    private String hourStr;
    private String minStr;

    /**
     * Request codes that let onActivityResult tell the start picker, end picker and coupon screen
     * apart from photo results.
     */
    public final static int PT_START = 48;
    public final static int PT_END = 49;
    public static int TO_COUPON = 50;

    /**
     * Spinner shown while a price is loading; loadingCash starts it and showShouldCash stops it.
     */
    private AnimationDrawable cashAnimationDrawable;

    private SelectPhotoHelper helper;//拍照/相册的帮助类

    /**
     * Request code for the combined storage and camera permission request, matched in
     * onRequestPermissionsResult.
     */
    private final static int STORAGE_CODE = 2;


    @InjectView(R.id.photo_1)
    ImageView photo_1;
    @InjectView(R.id.photo_2)
    ImageView photo_2;
    @InjectView(R.id.photo_3)
    ImageView photo_3;
    @InjectView(R.id.photo_4)
    ImageView photo_4;
    @InjectView(R.id.photo_5)
    ImageView photo_5;
    private Bitmap bitmap;

    @InjectView(R.id.get_price_again)
    TextView get_price_again;
    @InjectView(R.id.loading_cash_container)
    LinearLayout loading_cash_container;
    @InjectView(R.id.loading_cash)
    ImageView loading_cash;
    @InjectView(R.id.qiehuan_icon)
    ImageView qiehuan_icon;
    @InjectView(R.id.root_view)
    FrameLayout rootView;
    @InjectView(R.id.right_arrow)
    ImageView rightArrow;
    @InjectView(R.id.left_arrow)
    ImageView leftArrow;
    @InjectView(R.id.cash_container)
    LinearLayout cashContainer;
    @InjectView(R.id.delet_1)
    LinearLayout delet_1;
    @InjectView(R.id.delet_2)
    LinearLayout delet_2;
    @InjectView(R.id.delet_3)
    LinearLayout delet_3;
    @InjectView(R.id.delet_4)
    LinearLayout delet_4;
    @InjectView(R.id.delet_5)
    LinearLayout delet_5;


    @InjectView(R.id.start_hint)
    TextView startHint;
    @InjectView(R.id.end_hint)
    TextView endHint;
    @InjectView(R.id.pt_start_place)
    TextView pt_start_place;
    @InjectView(R.id.pt_end_place)
    TextView pt_end_place;
    @InjectView(R.id.take_photo)
    ImageView takePhoto;
    @InjectView(R.id.voice_key_img)
    ImageView voice_key_img;
    @InjectView(R.id.txt_need)
    TextView txtNeed;
    @InjectView(R.id.hint_take_photo)
    TextView hintTakePhoto;
    @InjectView(R.id.explain_should_cash)
    RelativeLayout explain_should_cash;
    @InjectView(R.id.coupon_txt)
    TextView couponTxt;
    @InjectView(R.id.pt_out_time)
    TextView pt_out_time;
    @InjectView(R.id.call_confirm)
    Button callConfirm;
    @InjectView(R.id.should_cash)
    TextView should_cash;
    @InjectView(R.id.start_place_con)
    RelativeLayout startPlaceCon;
    @InjectView(R.id.pt_set_time_rel)
    RelativeLayout pt_set_time_rel;
    @InjectView(R.id.cate_picker)
    HorizontalPicker cate_picker;
    @InjectView(R.id.end_place_con)
    RelativeLayout endPlaceCon;
    /**
     * Index of the chosen coupon in the coupon list. It is sent to and returned from the coupon
     * screen, and it is clamped in queryCoupon.
     */
    private int clickPosition;
    private PicHelper picHelper;
    /**
     * Index of the selected errand type in paotuiTypes; the arrow buttons step it by one.
     */
    private int lastClickPos = 0;
    private Animation rotate;
    private int windowWidth;
    /**
     * Picked photo files. Entry i is shown in imgs[i], and its delete button is delets[i], so the
     * three lists must stay aligned and hold at most five entries.
     */
    List<File> files;
    List<ImageView> imgs;
    List<LinearLayout> delets;
    /**
     * Created during construction, so it posts to the main thread. Network and route callbacks use
     * it to reach the views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Price ready: obj is always a boxed Double, either the server total or -1 for
                // failure, so the unboxing cast holds.
                case 6:
                    showShouldCash((double) msg.obj);
                    break;
                // Coupon chosen on the coupon screen: the label shows the fixed amount or the
                // discount, depending on type.
                case 8:
                    if (couponType == 1 && couponMoney != 0) {
                        couponTxt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                    } else if (couponType == 0 && couponDiscount != 0) {
                        couponTxt.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                    }
                    break;
                // Coupon list request failed or could not connect.
                case 9:
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.coupons_fail));
                    break;
            }
            // Returning false tells Handler the message was not fully consumed; nothing else
            // handles it here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_xiadan);

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        windowWidth = wm.getDefaultDisplay().getWidth();

        // Rotation for the swap icon; the start/end swap runs only when it ends, through the
        // listener set in initRotate.
        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        initRotate();
        // Must run before initView and initHorListView, which write to the injected views.
        ButterKnife.inject(this);
        str_now = getResources().getString(R.string.now);
        str_houTian = getResources().getString(R.string.hou_tian);
        clickPosition = 0;
        // One route-search instance with this activity as listener; estimateThePrice may replace
        // it and onDestroy releases it.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        // Missing extras default to 0, which leaves the point unset for pricing.
        startLat = getIntent().getDoubleExtra("lat", 0);
        startLng = getIntent().getDoubleExtra("lng", 0);
        startAddr = getIntent().getStringExtra("addr");

        endLat = getIntent().getDoubleExtra("endLat", 0d);
        endLng = getIntent().getDoubleExtra("endLng", 0d);
        endAddr = getIntent().getStringExtra("endAddr");

        content = getIntent().getStringExtra("remarkStr");
        lastClickPos = getIntent().getIntExtra("index", 0);
        dayStr = getIntent().getStringExtra("dayStr");
        hourStr = getIntent().getStringExtra("hourStr");
        minStr = getIntent().getStringExtra("minStr");

        // With no time passed in, the order defaults to now. showTime and getTime both test for
        // that text.
        if (dayStr == null && hourStr == null && minStr == null) {
            hourStr = getResources().getString(R.string.now);
        }
        // initView starts the async coupon query, and initHorListView sets areaId and calls
        // estimateThePrice, so a price is requested before the coupon result arrives and again
        // after it.
        initView();

        initData();
        initHorListView();

        //为控件添加监听事件
        pt_set_time_rel.setOnClickListener(this);
        txtNeed.setOnClickListener(this);
        startPlaceCon.setOnClickListener(this);
        endPlaceCon.setOnClickListener(this);
        callConfirm.setOnClickListener(this);
        couponTxt.setOnClickListener(this);
        explain_should_cash.setOnClickListener(this);
        qiehuan_icon.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        initPhotos();
        // Created last; until then choosePic and onActivityResult skip photo work because
        // picHelper is null.
        picHelper = new PicHelper(this);
        picHelper.setOnCropListener(this);
    }

    private void initRotate() {
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps start and end, including addresses and both coordinates, once the icon's
                // rotation finishes, then updates both labels.
                String tempAddr = endAddr;
                double tempLat = endLat;
                double tempLng = endLng;

                endLat = startLat;
                endLng = startLng;
                endAddr = startAddr;

                startAddr = tempAddr;
                startLat = tempLat;
                startLng = tempLng;

                pt_start_place.setText(startAddr);
                pt_end_place.setText(endAddr);

                // The route direction changed, so distance and duration are looked up again.
                estimateThePrice();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initData() {
        // Loads the member stored under the saved memberID; member fields are read directly, so a
        // stored member must exist.
        Member member = Member.findOne(getMyPreferences().getLong("memberID", 0));
        passengerId = member.memberId;
        passengerName = member.memberName;
        passengerPhone = getMyPreferences().getString("phone", "");
        companyId = getMyPreferences().getLong("companyID", 0);
        companyName = getMyPreferences().getString("companyName", "");
        // Fixed channel label sent with every order from this screen.
        channelName = "APP预约";
    }

    /**
     * Builds the five photo slots in display order and gives each delete button a handler bound to
     * its slot index.
     */
    private void initPhotos() {
        files = new ArrayList<>();
        imgs = new ArrayList<>();
        delets = new ArrayList<>();
        imgs.add(photo_1);
        imgs.add(photo_2);
        imgs.add(photo_3);
        imgs.add(photo_4);
        imgs.add(photo_5);
        delets.add(delet_1);
        delets.add(delet_2);
        delets.add(delet_3);
        delets.add(delet_4);
        delets.add(delet_5);
        for (int i = 0; i < delets.size(); i++) {
            final int position = i;
            delets.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the file shown in this slot, so the later files shift down one
                    // index.
                    files.remove(position);
                    if (files.size() == 0) {
                        hintTakePhoto.setVisibility(View.VISIBLE);
                    }
                    // Clears every slot, then redraws the remaining files from slot 0 so that
                    // shown images match files by index.
                    for (int j = 0; j < delets.size(); j++) {
                        imgs.get(j).setImageBitmap(null);
                        delets.get(j).setVisibility(View.GONE);
                    }
                    // A file that can no longer be decoded leaves its image empty, but its delete
                    // button still shows so it can be removed.
                    for (int i = 0; i < files.size(); i++) {
                        Bitmap temp = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                        if (temp != null) {
                            imgs.get(i).setImageBitmap(temp);
                        }
                        delets.get(i).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        takePhoto.setOnClickListener(this);
    }

    private void initView() {
        pt_start_place.setText(startAddr);
        // The end point is optional, so a blank end address leaves the layout's default text in
        // place.
        if (StringUtils.isNotBlank(endAddr)) {
            pt_end_place.setText(endAddr);
        }
        pt_out_time.setText(showTime(dayStr, hourStr, minStr));
        txtNeed.setVisibility(View.VISIBLE);
        if (StringUtils.isNotBlank(content)) {
            txtNeed.setText(content);
        }
        pt_start_place.setText(startAddr);
        // Asynchronous; when it returns it sets the coupon fields and calls estimateThePrice
        // again.
        queryCoupon();
    }

    private void initHorListView() {
        // The type names become picker labels in the same order, so a picker index is also an
        // index into paotuiTypes.
        paotuiTypes = PaotuiType.findAll();
        CharSequence[] typeStrs = new CharSequence[paotuiTypes.size()];
        for (int i = 0; i < paotuiTypes.size(); i++) {
            typeStrs[i] = paotuiTypes.get(i).typeName;
        }

        cate_picker.setValues(typeStrs);
        cate_picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                initCate(index);
            }
        });
        // Restores the type index passed in the intent (0 by default). initCate is also called
        // directly so its fields and price run on first show.
        cate_picker.setSelectedItem(lastClickPos);
        initCate(lastClickPos);
    }

    /**
     * 切换跑腿类型
     *
     * @param index index
     */
    private void initCate(int index) {
        // Copies the type's ids and hints into fields used by pricing, ordering and the location
        // pickers.
        lastClickPos = index;
        orderTypeId = paotuiTypes.get(index).id;
        areaId = paotuiTypes.get(index).areaId;
        startHint.setText(paotuiTypes.get(index).startHint);
        endHint.setText(paotuiTypes.get(index).endHint);
        // Hides the arrow that would step past either end. Example: with 3 types, index 2 hides
        // the right arrow, and a single type hides both arrows.
        if (paotuiTypes.size() == 1) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else if (index == paotuiTypes.size() - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
            leftArrow.setVisibility(View.VISIBLE);
        } else if (index == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        // A different type can change areaId, and with it the price.
        estimateThePrice();
    }

    /**
     * Decides on the hourStr field, not the hour argument. When it holds the now text the label
     * reads now; otherwise the label is day, hour and minute strung together with a minute suffix.
     */
    private String showTime(String day, String hour, String min) {
        return hourStr.equals(getResources().getString(R.string.now)) ? getResources().getString(R.string.now) :
                day + hour + min + "分";
    }

    /**
     * Turns picker strings into epoch milliseconds, with the current time when hour is the now
     * word. The hour string is a number followed by one character, which is dropped. Example: day
     * 明天, hour 9 plus one character, min 5 become tomorrow's date followed by 09:05, then parsed
     * as yyyy-MM-dd HH:mm.
     */
    public static long getTime(String day, String hour, String min) {
        LogUtil.d("PAOTUI", "day:" + day + ",hour" + hour + ",min" + min + ",str_now" + str_now);
        int hourNum;
        int minNum;
        long parseTime;
        // Compares against literal simplified and traditional forms of now, not against the
        // resource string.
        if (!hour.equals("现在") && !hour.equals("現在")) {
            // The hour must end in exactly one non-digit character and min must be numeric, or
            // parseInt throws.
            hourNum = Integer.parseInt(hour.substring(0, hour.length() - 1));
            minNum = Integer.parseInt(min);
            String s = hourNum < 10 ? "0" + String.valueOf(hourNum) : String.valueOf(hourNum);
            String s1 = minNum < 10 ? "0" + String.valueOf(minNum) : String.valueOf(minNum);
            // Relative day words become a yyyy-MM-dd date from the current time. Any other day
            // string is used as-is, so it must already be in that format.
            if (day.equals("今天")) {
                day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis());
            } else if (day.equals("明天")) {
                day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis() + 24 * 60 * 60 * 1000);
            } else if (day.equals("后天") || day.equals("後天")) {
                day = TimeUtil.getTime("yyyy-MM-dd", System.currentTimeMillis() + 24 * 60 * 60 * 1000 * 2);
            }
            String timeStr = day + " " + s + ":" + s1;
            parseTime = TimeUtil.parseTime("yyyy-MM-dd HH:mm", timeStr);
        } else {
            // An immediate order takes the current time, which createOrder's start-time check
            // accepts.
            parseTime = System.currentTimeMillis();
            LogUtil.e("getTime", parseTime + DateFormatUtils.format(parseTime, "yyyy-MM--dd HH:mm"));
        }
        return parseTime;
    }

    //执行各个控件的点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_arrow://向右切换
                // The right arrow is hidden at the last index, so lastClickPos + 1 stays within
                // paotuiTypes only while that visibility rule holds.
                cate_picker.setSelectedItem(lastClickPos + 1);
                initCate(lastClickPos + 1);
                break;
            case R.id.coupon_txt://选择优惠券,跳转到优惠券activity
                Intent couponIntent = new Intent(this, CouponSelectActivity.class);
                // Sends the same endpoint string that queryCoupon uses, plus the current coupon so
                // the coupon screen can mark it.
                couponIntent.putExtra("url", "http://api.example:80/api/errand");
                couponIntent.putExtra("clickPosition", clickPosition);
                couponIntent.putExtra("usedCouponId", couponId);
                // The reply arrives in onActivityResult under TO_COUPON.
                startActivityForResult(couponIntent, TO_COUPON);
                overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
                break;

            case R.id.txt_need://描述信息框
                final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
                // Pre-fills the editor with the current description; only the confirm button
                // writes the new text back to content.
                inputBuilder.setEditStr(content);
                inputBuilder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        txtNeed.setText(inputBuilder.getEditStr());
                        content = inputBuilder.getEditStr();
                    }
                });
                InputRemarkDialog dialog = inputBuilder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

            // Confirming the time updates the strings and label only; the price is not
            // re-estimated.
            case R.id.pt_set_time_rel://配送时间布局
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
                        pt_out_time.setText(showTime(dayStr, hourStr, minStr));
                        dialog.dismiss();
                    }
                });
                timeBuilder.create().show();
                break;
            case R.id.start_place_con:
                //启动手动选择位置activity
                //将数据传送给手动选址activity
                Intent startIntent = new Intent(this, ManuallyLocateActivity.class);
                // The location picker's hint is built from the current type's start label; its
                // reply comes back as PT_START.
                startIntent.putExtra("hint", getResources().getString(R.string.please_choice) + paotuiTypes.get(lastClickPos).startHint + getResources().getString(R.string.position));
                startActivityForResult(startIntent, PT_START);
                break;

            case R.id.end_place_con:
                //启动手动选择位置activity
                //将数据传送给手动选址activity
                Intent endIntent = new Intent(this, ManuallyLocateActivity.class);
                endIntent.putExtra("hint", getResources().getString(R.string.please_choice) + paotuiTypes.get(lastClickPos).endHint + getResources().getString(R.string.position));
                startActivityForResult(endIntent, PT_END);
                break;
            case R.id.take_photo://启动拍照/相册选择
                // Five slots exist, so a sixth photo is refused before permissions are even
                // checked.
                if (files.size() == 5) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.upload_pic_max));
                    break;
                }
                // The picker dialog opens right away when both storage and camera permissions are
                // held; otherwise the result comes back in onRequestPermissionsResult.
                myCheckPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        getResources().getString(R.string.permission_storage_rationale), getResources().getString(R.string.permission_storage_refuse),
                        STORAGE_CODE, rootView, new BaseActivity.PermissionCallback() {
                            @Override
                            public void perAccept() {
                                choosePic(getResources().getString(R.string.choice_pic));
                            }
                        });
                break;
            case R.id.left_arrow://向左切换
                // Mirror of the right arrow: hidden at index 0, so this stays non-negative.
                cate_picker.setSelectedItem(lastClickPos - 1);
                initCate(lastClickPos - 1);
                break;
            case R.id.explain_should_cash:
                //启动显示计算信息
                Intent explainIntent = new Intent(this, ExplainCash.class);
                // Hands the current breakdown to the explanation screen; values are whatever the
                // last price response set, or 0 before any response.
                explainIntent.putExtra("total", shouldPay);
                explainIntent.putExtra("qb_fee", startPrice);
                explainIntent.putExtra("lc_fee", mileagePrice);
                explainIntent.putExtra("distance", mileage);
                explainIntent.putExtra("xs_fee", travelTimePrice);
                explainIntent.putExtra("xs_time", travelTime);
                explainIntent.putExtra("txt_price", pay_detail);
                startActivity(explainIntent);
                break;

            case R.id.call_confirm://执行订单逻辑
                // The description is mandatory, and leaving the placeholder text in place counts
                // as empty.
                if (StringUtils.isBlank(content) || content.equals(getResources().getString(R.string.describe_need))) {
                    ToastUtil.showMessage(this, getResources().getString(R.string.describe_need2));
                    break;
                }
                createOrder();
                break;

            case R.id.qiehuan_icon://起点终点的切换
                // The swap itself happens in the animation's end callback set in initRotate.
                qiehuan_icon.startAnimation(rotate);
                break;
        }

    }


    /**
     * Gallery or camera both ask PicHelper for a 250 by 250 result; the cropped file arrives later
     * in onCrop.
     */
    private void choosePic(String title) {
        new AlertDialog.Builder(this).setTitle(title)
                .setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(getResources().getString(R.string.gallery1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (picHelper != null) {
                    picHelper.gallery(250, 250);
                }
            }
        }).setNegativeButton(getResources().getString(R.string.camera1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (picHelper != null) {
                    picHelper.camera(250, 250);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so a picker closed without a choice keeps the previous
        // values.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PT_START) {
                // A business name, when present, is preferred over the detailed address for both
                // the label and the stored address.
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                startLat = data.getDoubleExtra("lat", 0);
                startLng = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotBlank(business)) {
                    pt_start_place.setText(business);
                    startAddr = business;
                } else {
                    pt_start_place.setText(detail);
                    startAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == PT_END) {
                String business = data.getStringExtra("business");
                String detail = data.getStringExtra("detail");
                endLat = data.getDoubleExtra("lat", 0);
                endLng = data.getDoubleExtra("lng", 0);
                if (StringUtils.isNotBlank(business)) {
                    pt_end_place.setText(business);
                    endAddr = business;
                } else {
                    pt_end_place.setText(detail);
                    endAddr = detail;
                }
                estimateThePrice();
            } else if (requestCode == TO_COUPON) {
                // Coupon values replace the current ones; missing extras become 0, which removes
                // the coupon.
                couponId = data.getLongExtra("couponId", 0);
                couponMoney = data.getDoubleExtra("couponMoney", 0);
                couponDiscount = data.getDoubleExtra("couponDiscount", 0);
                couponType = data.getIntExtra("couponType", 0);
                clickPosition = data.getIntExtra("clickPosition", 0);
                // The label updates through the handler right away, while the price refresh below
                // is async.
                handler.sendEmptyMessage(8);
                estimateThePrice();
            } else if (picHelper != null) {
                picHelper.onActivityResultData(requestCode, resultCode, data);

            }

        }
    }

    // 预估价
    public void estimateThePrice() {
        // The spinner is shown first, so every path below ends in showShouldCash except the early
        // return when there is no start point.
        loadingCash();
        if (startLat == 0 || startLng == 0) return;
        // Without an end point no route is searched; the price is asked for with 0 minutes and 0
        // km.
        if (endLat == 0 || endLng == 0) {
            getPrice(0, 0);
            return;
        }
        PlanNode startNode = PlanNode.withLocation(new LatLng(startLat, startLng));
        PlanNode endNode = PlanNode.withLocation(new LatLng(endLat, endLng));
        DrivingRoutePlanOption op = new DrivingRoutePlanOption().from(startNode).to(endNode);
        // If the search instance has been released and throws IllegalStateException, a new
        // instance is made and the search is tried once more.
        try {
            mSearch.drivingSearch(op);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mSearch = RoutePlanSearch.newInstance();
            mSearch.setOnGetRoutePlanResultListener(this);
            mSearch.drivingSearch(op);
        }
    }

    /**
     * Hides the retry text and shows the spinner. The drawable is kept so showShouldCash can stop
     * it.
     */
    public void loadingCash() {
        get_price_again.setVisibility(View.GONE);
        loading_cash_container.setVisibility(View.VISIBLE);
        loading_cash.setImageResource(R.drawable.b_spinner);
        loading_cash.setBackgroundResource(R.drawable.corners_no_bg);
        // The b_spinner resource set just above must be an AnimationDrawable, or this cast throws.
        cashAnimationDrawable = ((AnimationDrawable) loading_cash.getDrawable());
        cashAnimationDrawable.start();
    }

    /**
     * Asks the server for a price for areaId with duration in minutes and distance in km. Every
     * outcome posts message 6 except a parse error, which only shows a toast.
     */
    public void getPrice(int time, double esMileage) {
        Api.getInstance().getPtPrice(this, areaId, time, esMileage, new Api.ApiCallbackJSON2() {
            @Override
            public void doSuccess(String data) {
                try {
                    JSONObject jb = new JSONObject(data);
                    // The total and its parts are stored before the total is posted, so
                    // ExplainCash and createOrder see consistent values.
                    shouldPay = jb.getDouble("money");

                    startPrice = jb.getDouble("startPrice");
                    mileagePrice = jb.getDouble("mileagePrice");
                    travelTimePrice = jb.getDouble("travelTimePrice");
                    pay_detail = jb.getString("pay_detail");
                    // The callback may not be on the main thread, so the view update goes through
                    // the handler.
                    Message msg = new Message();
                    msg.what = 6;
                    msg.obj = shouldPay;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.parser_error));
                    e.printStackTrace();
                }
            }

            @Override
            public void doError(String message) {
                // -1 signals failure to showShouldCash, which then shows the retry text instead of
                // a price.
                Message msg = new Message();
                msg.what = 6;
                msg.obj = -1d;
                handler.sendMessage(msg);
                ToastUtil.showMessage(PaotuiVerifyActivity.this, message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 6;
                msg.obj = -1d;
                handler.sendMessage(msg);
                ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.conn_error));
            }
        });
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Turns the first route line into km and minutes for getPrice. A failed or empty search
        // posts -1 or prices 0 km and 0 minutes.
        int dis = 0, time = 0;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = -1d;
            handler.sendMessage(msg);
            return;
        }
        List<DrivingRouteLine> routeLines = result.getRouteLines();
        // An empty result with no error keeps dis and time at 0.
        if (routeLines != null && routeLines.size() != 0) {
            dis = routeLines.get(0).getDistance();
            time = routeLines.get(0).getDuration();
        }
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Metres to km, rounded to one decimal with a US-locale format so parseDouble always sees
        // a dot. Example: 12345 m gives 12.345, formatted 12.3.
        mileage = Double.parseDouble(df.format(dis / 1000d));
        // Seconds to whole minutes by integer division. Example: 1830 s gives 30.
        travelTime = time / 60;
        getPrice((int) travelTime, mileage);

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    protected void onDestroy() {
        // Releases the route search and PicHelper resources before the activity goes.
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (picHelper != null) {
            picHelper.clearAll();
        }
        super.onDestroy();
    }

    /**
     * Shows the price after any coupon. cash is the server total, or -1 after a failure.
     */
    public void showShouldCash(double cash) {
        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        // Null only if loadingCash never ran.
        if (cashAnimationDrawable != null) {//drawable此时不为空就需要停止动画
            cashAnimationDrawable.stop();
        }
        should_cash.setText(String.valueOf(df.format(cash)));
        // A coupon applies only to a real price; with -1 the raw value stays in the label until
        // the container is hidden below.
        if (couponId != 0) {
            double showCash = 0d;
            if (cash != -1) {
                if (couponType == 0) {
                    if (couponDiscount != 0) {
                        // Discount coupons count in tenths. Example: rate 8 on 25.0 gives a
                        // discounted price of 20.0, and the shown reduction derives from the 5.0
                        // gap through Utils.toLong.
                        showCash = Double.parseDouble(df.format(couponDiscount * cash * 0.1));
                        double jianmianMoney = Utils.toLong(cash - showCash);
                        couponTxt.setText("已使用" + couponDiscount + "折优惠券抵扣" + df.format(jianmianMoney) + "元");
                        showCash = cash - jianmianMoney;
                    }
                } else {
                    // Fixed-amount coupon. Example: 12.0 with a 15 coupon gives -3.0, clamped
                    // below to 0, so the reduction shown is 12.0.
                    showCash = Double.parseDouble(df.format(cash - couponMoney));
                    double jianmianMoney = couponMoney;
                    if (showCash <= 0) {
                        showCash = 0d;
                        jianmianMoney = cash;
                    }
                    couponTxt.setText("已使用" + couponMoney + "元优惠券减免" + df.format(jianmianMoney) + "元");
                }
                // Only the displayed figure changes; shouldPay keeps the pre-coupon total that is
                // sent with the order.
                should_cash.setText(String.valueOf(df.format(showCash)));
            }
        } else {
            should_cash.setText(String.valueOf(df.format(cash)));
            // The no-coupon text is shown only to logged-in members.
            if (getMyPreferences().getBoolean("login", false)) {
                couponTxt.setText("暂无优惠券可使用");
            }
        }
        loading_cash_container.setVisibility(View.GONE);
        // Success shows the price. Failure shows a retry text whose click runs the whole estimate
        // again.
        if (cash != -1) {
            cashContainer.setVisibility(View.VISIBLE);
            get_price_again.setVisibility(View.GONE);
        } else {
            cashContainer.setVisibility(View.GONE);
            get_price_again.setVisibility(View.VISIBLE);
            get_price_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    estimateThePrice();
                }
            });
        }
    }

    /**
     * Validates the order, converts the chosen time, then submits every field together with the
     * photo files. Success opens the order list and closes this screen.
     */
    public void createOrder() {
        // Only the start point is required here; the end point may be empty with 0 coordinates.
        if (StringUtils.isBlank(startAddr) || startLng == 0 || startLat == 0) {
            ToastUtil.showMessage(this, startHint.getText() + getResources().getString(R.string.no_empty));
            return;
        }
        // Members flagged in preferences are refused before any request is made.
        if (getMyPreferences().getBoolean("memberInBlackList", false)) {
            ToastUtil.showMessage(PaotuiVerifyActivity.this, getString(R.string.order_fail));
            return;
        }
        long t = System.currentTimeMillis();
        // t is taken first, so an immediate order, whose time is read after t, always passes the
        // check below.
        long startTime = getTime(dayStr, hourStr, minStr);
        if (startTime < t) {
            ToastUtil.showMessage(this, getString(R.string.server_time_error));
            return;
        }
        // Each callback path below hides this loading indicator.
        showLoading(this);
        Api.getInstance().createPtOrder(this, couponId, passengerId, passengerName, passengerPhone, companyId, companyName, channelName, startAddr,
                startLat, startLng, endAddr, endLat, endLng, startTime, startPrice, mileagePrice, travelTimePrice, mileage,
                (int) travelTime, shouldPay, orderTypeId, files, content, new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        hideLoading(PaotuiVerifyActivity.this);
                        // Opens the order list on the errand tab and closes this screen so it
                        // cannot be submitted twice.
                        Intent intent = new Intent(PaotuiVerifyActivity.this, MyOrderActivity.class);
                        intent.putExtra("serviceType", getResources().getString(R.string.paoTui));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void doError(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For this specific server message the user is sent to the order
                                // list with a notice, but this screen stays open.
                                if (message != null && message.equals("no_order_compete")) {
                                    Intent intent = new Intent(PaotuiVerifyActivity.this, MyOrderActivity.class);
                                    intent.putExtra("serviceType", getResources().getString(R.string.paoTui));
                                    startActivity(intent);
                                    hideLoading(PaotuiVerifyActivity.this);
                                    ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.have_no_pay));
                                } else {
                                    hideLoading(PaotuiVerifyActivity.this);
                                    ToastUtil.showMessage(PaotuiVerifyActivity.this, message);
                                }
                            }
                        });
                    }

                    @Override
                    public void connErr() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading(PaotuiVerifyActivity.this);
                                ToastUtil.showMessage(PaotuiVerifyActivity.this, getResources().getString(R.string.conn_error));
                            }
                        });
                    }
                });
    }

    /**
     * Loads the member's coupons and selects the one at clickPosition, or clears all coupon fields
     * when there are none, then re-estimates the price.
     */
    public void queryCoupon() {
        Api.getInstance().queryAllCoupons("http://api.example:80/api/errand", getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // Each element is mapped to MyCoupon with Gson, in server order, so list indexes
                // match those the coupon screen uses.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                List<MyCoupon> coupons = new ArrayList<>();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    coupons.add(myCoupon);
                }
                //判断选择优惠券位置是否大于优惠券数量
                MyCoupon firstCoupon = null;
                if (coupons.size() > 0) {
                    // Clamps a stale index. Example: with 3 coupons and clickPosition 4, it
                    // becomes 0.
                    if (clickPosition > coupons.size() - 1) {
                        clickPosition = 0;
                    }
                    firstCoupon = coupons.get(clickPosition);
                    couponId = firstCoupon.couponId;
                    couponMoney = firstCoupon.couponMoney;
                    couponType = firstCoupon.couponType;
                    couponDiscount = firstCoupon.couponDiscount;
                    // The coupon field is tappable only when at least one coupon exists; it is set
                    // false in the empty case below.
                    couponTxt.setClickable(true);
                }
                final MyCoupon finalFirstCoupon = firstCoupon;
                // Label updates and the re-estimate run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFirstCoupon != null) {
                            if (couponType == 0) {
                                couponTxt.setText(getResources().getString(R.string.choice) + couponDiscount + getResources().getString(R.string.price));
                            } else if (couponType == 1) {
                                couponTxt.setText(getResources().getString(R.string.choice) + couponMoney + getResources().getString(R.string.price2));
                            }
                        } else {
                            // No coupon: all coupon fields reset to 0, so showShouldCash takes its
                            // no-coupon branch.
                            couponId = 0;
                            couponMoney = 0.0;
                            couponDiscount = 0.0;
                            couponType = 0;
                            couponTxt.setClickable(false);
                            couponTxt.setText(getResources().getString(R.string.no_price));
                        }
                        estimateThePrice();
                    }
                });
            }

            @Override
            public void doError(String message) {
                // Failure shows a toast only; the coupon fields keep their current values.
                handler.sendEmptyMessage(9);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(9);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the photo permission request is handled; other codes go only to the superclass.
        switch (requestCode) {
            case STORAGE_CODE: {
                if (grantResults.length > 0) {
                    boolean haveAllPer = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        // Once any result is not granted, haveAllPer stays false, so the picker
                        // opens only when every requested permission was granted.
                        if (haveAllPer && grantResults[i] == PackageManager.PERMISSION_GRANTED) haveAllPer = true;
                        else haveAllPer = false;
                    }
                    if (haveAllPer) {
                        choosePic(getResources().getString(R.string.choice_pic));
                    } else {
                        noPermission();
                    }
                } else {
                    noPermission();
                }
            }
        }
    }

    /**
     * Explains the refusal, and its action opens this app's system settings page so permissions
     * can be granted there.
     */
    private void noPermission() {
        Snackbar.make(rootView, R.string.permission_storage_refuse, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PackageManager packageManager = getPackageManager();
                        // If the lookup fails the name stays empty and the settings URI carries no
                        // package.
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
                }).show();
    }

    @Override
    public void onCrop(File targetFile) {
        // A crop that produced no file is ignored.
        if (targetFile.exists()) {
            hintTakePhoto.setVisibility(View.GONE);
            // The slot limit is checked again here; a sixth file is dropped, but the existing ones
            // are still redrawn.
            if (files.size() < 5) {
                files.add(targetFile);
            }
            // Redraws all files from slot 0, so slots match files by index after each addition.
            for (int i = 0; i < files.size(); i++) {
                Bitmap temp = BitmapFactory.decodeFile(files.get(i).getAbsolutePath());
                imgs.get(i).setImageBitmap(temp);
                delets.get(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
