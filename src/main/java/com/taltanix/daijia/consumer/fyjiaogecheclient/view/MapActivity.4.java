package com.taltanix.daijia.consumer.fyjiaogecheclient.view;
import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.InjectView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AdvertAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZhuanxianAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.FreightType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.JingInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Member;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.IndicatorView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.InputRemarkDialog;

import java.io.Serializable;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener,MapViewInterface,BaiduMap.OnMarkerClickListener,OnGetRoutePlanResultListener {
    @InjectView(R.id.bottom_refresh)
    ImageView bottom_refresh;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.adv_show)
    RelativeLayout adv_show;
    AdvertAdapter advertAdapter;
    private int currentTypeCode = -1;
    private InfoWindow nearDriverNumInfoWindow;
    public static int OUTSET_REQUESTCODE = 16;
    public static int TOPLACE_REQUESTCODE = 17;
    public static int CALL_REQUESTCODE = 18;
    public static int TOLOGIN = 20;
    public static int TO_COUPON = 21;
    public static int PT_START_PLACE=22;
    public static int PT_END_PLACE=23;
    @InjectView(R.id.map_center_point)
    ImageView map_center_point;
    @InjectView(R.id.advert_vp)
    ViewPager advertVp;
    @InjectView(R.id.personal_center)
    RelativeLayout personal_center;
    @InjectView(R.id.rl_collect_out_set_place)
    RelativeLayout rl_collect_out_set_place;
    @InjectView(R.id.rl_collect_to_place)
    RelativeLayout rl_collect_to_place;
    @InjectView(R.id.rl_out_set_place)
    RelativeLayout rl_out_set_place;
    @InjectView(R.id.rl_to_place)
    RelativeLayout rl_to_place;
    @InjectView(R.id.root_view)
    FrameLayout rootView;

    private BaiduMap mBaiduMap;
    private AlertDialog payDialog;
    String currentQueryType;
    private String currentServiceType;
    private String currentDetailType;
    private double startLat, startLng;
    private String startAddress, startDetailAddress;
    private String startHint, endHint;
    private long freightId;
    private long areaId;
    private boolean isRefreshOnClick = false;
    private List<FreightType> freightTypes;
    String str_paoTui, str_zuCe, str_zhuanCe, str_huoYun, str_daiJia,str_zhuanxian;
    String str_now;
    private long mMax;
    private boolean isFromSplash = false;
    private boolean isServiceOnclick = false;
    private ZhuanxianAdapter zhuanxianAdapter;
    private int clickPosition;
    private long couponId;
    private String keywordStr;
    String STR_JIEZHAN;
    String STR_SONGZHAN;
    String STR_SONGJI;
    String STR_JIEJI;
    private int lastFreightClickPos;
    private String remarkStr;
    private boolean isFromPriceDetail = false;
    private MapPresenter mapPresenter;
    @InjectView(R.id.time_tv)
    TextView time_tv;
    @InjectView(R.id.advert_layout)
    RelativeLayout advert_layout;
    @InjectView(R.id.tv_normal_routes)
    TextView tv_normal_routes;

    @InjectView(R.id.l_money)
    LinearLayout l_money;
    @InjectView(R.id.tv_coupon)
    TextView tv_coupon;
    @InjectView(R.id.ensure)
    Button ensure;
    @InjectView(R.id.vp_indicator)
    IndicatorView indicatorView;
    private String dayStr = "今天";
    private String hourStr;
    private String minStr = "";
    @InjectView(R.id.tv_do)
    TextView tv_do;

    private void showMyLocation() {
        SharedPreferences preferences = getMyPreferences();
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
                mapPresenter.locateMeAndQuery(this);
                mapPresenter.showLoadingDriver();
                isRefreshOnClick = true;
                break;
            case R.id.normal_routes:
            case R.id.tv_normal_routes:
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
                    if (currentServiceType.equals(str_daiJia)) {
                        url = "http://service.example:80/api/daijia";
                    } else if (currentServiceType.equals(str_zhuanCe)) {
                        url = "http://service.example:80/api/zhuanche";
                    }
                    Intent intentCoupon = new Intent(this, CouponSelectActivity.class);
                    intentCoupon.putExtra("url", url);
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
        if (hourStr.equals(str_now)) {
            return str_now;
        } else {
            return day + hour + min + "分";
        }
    }


}
