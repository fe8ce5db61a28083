/*
 * Lets the user pick an address in one of two ways and returns it to the caller as the extras lat,
 * lng, detail and business. The first way is dragging the map: the centre is reverse-geocoded and
 * nearby places are listed. The second is typing a keyword, which runs a POI search scoped to the
 * current city. onResume starts a one-shot location fix, or a district search that recentres the
 * map on a city. Location fixes, map drags and an emptied search box all end in a reverse geocode
 * whose result rebuilds the shared poiInfos list (saved history first, then nearby POIs) and
 * refreshes the current-position label through the handler. Keyword results replace that list
 * through poiListener. Picking a row or the current-position label sets the result and finishes
 * the activity.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.SeachAdpter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.bean.HistorySite;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 地图手动选点、按城市搜索地址。
 */
public class ManuallyLocateActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, OnGetDistricSearchResultListener {

    /**
     * Request code for the city picker; onActivityResult acts only on a RESULT_OK reply carrying
     * this code.
     */
    public static final int CITY_CODE = 33;
    private ListView listPosition;
    private EditText edText;
    private TextView city_name;
    /**
     * Backing list of the search adapter; holds both HistorySite rows and plain PoiInfo rows, and
     * is cleared and refilled by each reverse-geocode result and each POI search result.
     */
    private List<PoiInfo> poiInfos;
    private List<String> poiAddStrs;
    private SeachAdpter adapter;
    private DistrictSearch mDistrictSearch;
    private FrameLayout mapContainer;
    private TextView cancle,currentPosition;
    /**
     * business is the first nearby POI's name and detail is the street plus number from the last
     * reverse geocode; both are returned by the current-position label.
     */
    private String business, detail;
    private LinearLayout city_container;
    private ImageView centerPoint,rightRefreshDark, rightRefreshLight,imv_choose;
    /**
     * city scopes every POI search; it starts from preferences and is overwritten by each reverse
     * geocode and by the city picker. zhuanxianCity, when supplied, fixes the city and disables
     * the picker.
     */
    private String city ,hint, keywordStr,zhuanxianCity;//keywordStr 暂时为有 搜索经停点入口传过来的string；
    /**
     * isFinish marks that the map actually moved during a gesture, isOnclick suppresses the
     * geocode after a refresh-driven move, hasCityExtra marks a supplied city that differs from
     * the stored one, and isFromCity tells onResume that control is returning from the city
     * picker.
     */
    private boolean isFinish, isOnclick,hasCityExtra,isFromCity;
    /**
     * Loaded once in onCreate; save2Db writes to the database but does not add to this list.
     */
    List<HistorySite> historySites;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manually_locates);
        tvResult = (TextView) findViewById(R.id.tv_no_result);
        imv_choose = (ImageView) findViewById(R.id.imv_choose);
        isFromCity = false;
        historySites =HistorySite.findAllSite();
        poiInfos = new ArrayList<>();
        poiAddStrs = new ArrayList<>();
        hint=getIntent().getStringExtra("hint");
        keywordStr = getIntent().getStringExtra("keywordStr");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//editText获得焦点后不弹出软键盘
        rightRefreshLight = (ImageView) findViewById(R.id.refreshlight);
        rightRefreshDark = (ImageView) findViewById(R.id.refreshdark);
        centerPoint = (ImageView) findViewById(R.id.center_point);
        city_container = (LinearLayout) findViewById(R.id.city_container);
        city_name = (TextView) findViewById(R.id.city_name);//city_container 的显示名称
        SharedPreferences sp=getMyPreferences();
        // Label and search city both start from the last stored city, defaulting to empty.
        city_name.setText(city=sp.getString("city",""));
        zhuanxianCity=getIntent().getStringExtra("zhuanxianCity");
        // A supplied city counts as different only when its text does not contain the stored city
        // name; history is then neither shown nor saved.
        if (zhuanxianCity!=null && !zhuanxianCity.contains(city)){
            hasCityExtra=true;
        }
        // Both search objects report back to this activity's own listener methods.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(this);
        //控件变量初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.getMap().setBuildingsEnabled(true);
        mBaiduMap = mMapView.getMap();
        // Starts at zoom level 14.5, the value of zoomLevel.
        MapStatusUpdate msu1 = MapStatusUpdateFactory.zoomTo(zoomLevel);//地图缩放控制
        mBaiduMap.setMapStatus(msu1);//地图缩放登记控制结束、更新
        mBaiduMap.setMyLocationEnabled(true);// 开启定位图层
        mMapView.showZoomControls(false);// 隐藏地图缩放控件，注意：地图的logo是无法消除的。
        // Must run after mBaiduMap is assigned, since it registers on that map.
        setLinstener();//地图状态变化监听
        initRefreshButton();
        mPoiSearch = PoiSearch.newInstance();//poi搜索
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // When a keyword is passed in, the search starts at once; its results arrive through
        // poiListener, which rebuilds the list and adapter.
        if (keywordStr != null) searchSite(keywordStr);//有传入的关键词时直接搜索
        listPosition = (ListView) findViewById(R.id.listposition);
        currentPosition = (TextView) findViewById(R.id.current_position);//点击时触发获得当前位置
        currentPosition.setOnClickListener(this);
        edText = (EditText) findViewById(R.id.location_search);
        if (StringUtils.isNotBlank(hint)) {
            edText.setHint(hint);
        }
        cancle = (TextView) findViewById(R.id.cancle_edit);
        mapContainer = (FrameLayout) findViewById(R.id.map_container);
        // Focusing the search box sends message 1, which hides the map and shows the cancel
        // button.
        edText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus){
                if(hasFocus) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
        // Sends message 2 on finger release to restore the map and hide the keyboard; returning
        // false lets the touch continue to normal handling.
        cancle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendEmptyMessage(2);
                }
                return false;
            }
        });
        // The city picker is wired only when no city was supplied; otherwise the city is fixed and
        // the chooser arrow is swapped for a plain divider.
        if (zhuanxianCity==null) {
            city_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManuallyLocateActivity.this, CityActivity.class);
                    isFromCity = true;
                    startActivityForResult(intent, CITY_CODE);//保存选择市的返回
                }
            });
        }else {
            imv_choose.setImageResource(R.drawable.vertical_line);
        }
        adapter=new SeachAdpter(ManuallyLocateActivity.this, poiInfos);
        listPosition.setAdapter(adapter);
        // Copies the shared list before indexing so the row is read from a snapshot of the items
        // shown.
        listPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkedList<PoiInfo> infos=new LinkedList<PoiInfo>();
                infos.addAll(poiInfos);
                if (infos.size()>=position){
                    PoiInfo poiInfo=infos.get(position);
                    // Rows with a location return that point directly, with the POI address as
                    // detail and its name as business.
                    if (poiInfo != null && poiInfo.location != null){
                        Intent intent = new Intent();
                        double lat=poiInfo.location.latitude;
                        double lng=poiInfo.location.longitude;
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng",lng);
                        intent.putExtra("detail", poiInfo.address);
                        intent.putExtra("business",poiInfo.name);
                        // Only ordinary searches in the stored city are recorded as history;
                        // keyword searches and a supplied different city are not.
                        if(keywordStr == null && !hasCityExtra){
                            save2Db(poiInfo);
                        }
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if (poiInfo instanceof HistorySite){

                        HistorySite h = (HistorySite) poiInfo;
                        Intent intent = new Intent();
                        h.rate++;
                        h.updateRate(h.detailAddress);
                        intent.putExtra("lat", h.latitude);
                        intent.putExtra("lng",h.longitude);
                        intent.putExtra("detail", h.address);
                        intent.putExtra("business",h.detailAddress);
                        setResult(RESULT_OK,intent);
                        finish();

                    }else {
                        ToastUtil.showMessage(ManuallyLocateActivity.this,getResources().getString(R.string.position_error));
                    }
                }
            }
        });
        edText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text runs a city POI search; clearing the box (also done on every map drag
                // start) reverse-geocodes the stored centre instead, restoring the nearby list.
                if (!TextUtils.isEmpty(s.toString())){
                    searchSite(s.toString());
                }else {
                    LatLng ll = new LatLng(myCentureLatitude, myCentureLongitude);
                    ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(ll);
                    // If the geocoder throws IllegalStateException it is recreated, the listener
                    // re-registered and the call retried once; a second failure propagates.
                    try {
                        mSearch.reverseGeoCode(op);
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                        mSearch = GeoCoder.newInstance();
                        mSearch.setOnGetGeoCodeResultListener(ManuallyLocateActivity.this);
                        mSearch.reverseGeoCode(op);
                    }
                }
            }
        });
    }
    /**
     * 按关键词在当前城市内搜索 POI
     */
    private void searchSite(String keyword){
        // Requests only the first page, up to 20 results, limited to the current city field.
        PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageNum(0);
        poiCitySearchOption.city(city);
        poiCitySearchOption.pageCapacity(20);
        poiCitySearchOption.keyword(keyword);
        // Same single retry with a fresh PoiSearch as the geocoder calls use.
        try {
            mPoiSearch.searchInCity(poiCitySearchOption);
        }catch (IllegalStateException e){
            e.printStackTrace();
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
            mPoiSearch.searchInCity(poiCitySearchOption);
        }
    }
    /**
     * 保存手动搜索经停点到数据库
     */
    private void save2Db(PoiInfo poiInfo){

        // Skips saving when any loaded history site lies closer than 100 distance units (as
        // computed by Utils.getDistance) to the chosen point; e.g. one nearby entry makes the
        // method return without writing.
        for(HistorySite h : historySites){
            double dis =  Utils.getDistance(poiInfo.location.latitude, poiInfo.location.longitude
                    , h.latitude, h.longitude);
            if (Math.abs(dis) < 100){
                return;
            }
        }
        // A new entry starts with rate 1; its detailAddress holds the POI name and its address
        // holds the POI address, matching how the list click reads them back.
        HistorySite historySite = new HistorySite();
        historySite.rate = 1;
        historySite.address = poiInfo.address;
        historySite.detailAddress = poiInfo.name;
        historySite.latitude = poiInfo.location.latitude;
        historySite.longitude = poiInfo.location.longitude;
        historySite.save();

    }
    /**
     * 查看最新搜索是否存在
     * @param mdetailAddress 最新搜索地址
     */
    private boolean hasSiteByAddress(String mdetailAddress){
        // Compares against detailAddress, which save2Db fills with the POI name, so callers pass a
        // POI name; returns false when there is no history.
        boolean flag = false;
        if(!historySites.isEmpty()){
            for(HistorySite h : historySites){
                if(h.detailAddress != null && h.detailAddress.equals(mdetailAddress)){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
    /**
     * 添加历史数据到列表
     */
    private void addHistory(){
        // Appends every loaded history site in load order, so when called right after a clear,
        // history rows sit above the nearby POIs.
        if(!historySites.isEmpty()){
            for(HistorySite his : historySites){
                poiInfos .add(his);
                Log.i("Manually", his.address + "," + his.detailAddress + "热度：" + his.rate);
            }
        }
    }
    /**
     * Light icon means idle and dark means locating; the location listener swaps them back when a
     * fix arrives.
     */
    private void initRefreshButton() {
        rightRefreshLight.setVisibility(View.VISIBLE);
        rightRefreshDark.setVisibility(View.GONE);
        rightRefreshLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location listener already reverse-geocodes the fix, so this flag stops the
                // resulting map move from geocoding a second time.
                isOnclick = true;
                initLoc();
                rightRefreshLight.setVisibility(View.GONE);
                rightRefreshDark.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mMapView != null)
            mMapView.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void backAction(View view) {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without setting a result, so the caller receives the platform default
        // RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 逆地址编码结果
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Failed or null results change nothing: the list and label keep their previous contents.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            detail = "";//当前详填
            business = "";//代表经介绍的当前位置
            ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
            List<PoiInfo> poiList = result.getPoiList();
            String addr = getResources().getString(R.string.no_place_info);
            String street = addressComponent.street;
            // The geocoded city replaces the search city, so later keyword searches follow the map
            // centre's city.
            city = addressComponent.city;
            city_name.setText(city);
            // addr falls back to the no-place text and is then built by plain concatenation:
            // street "A" and number "12" give "A12"; with a first POI named "B" the label text
            // becomes "A12 B".
            if (!TextUtils.isEmpty(street)) {
                addr = String.format("%s", street);
            }

            String streetNumber = addressComponent.streetNumber;
            if (!TextUtils.isEmpty(streetNumber)) {
                addr = String.format("%s%s", addr, streetNumber);
            }
            detail = addr;
            // In keyword mode the list keeps the keyword results and nearby POIs are not merged
            // in.
            if (keywordStr == null) {
                poiAddStrs.clear();
                poiInfos.clear();
            }
            if (keywordStr == null && !hasCityExtra) {
                // History is inserted before nearby POIs, so saved places appear first.
                addHistory();
            }
            if (poiList != null && poiList.size() != 0) {
                if (StringUtils.isNotBlank(poiList.get(0).name)) {
                    business = poiList.get(0).name;
                    addr = String.format("%s%s", addr, " " + poiList.get(0).name);
                }
                if (keywordStr == null) {
                    for (PoiInfo poi : poiList) {

                        // Nearby POIs need a location and an address; those whose name already
                        // matches a history entry are dropped to avoid showing them twice, unless
                        // a different city was supplied.
                        if (poi.location != null && StringUtils.isNotBlank(poi.address)) {
                            LogUtil.e("datadata", "inininini");
                            if (!hasSiteByAddress(poi.name) || this.hasCityExtra) {
                                poiInfos.add(poi);
                            }
                        }
                    }
                }
            }
            // The handler builds the label from the business and detail fields set above,
            // preferring business when it is not blank.
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = addr;
            message.sendToTarget();
            if (keywordStr == null) {
                // A new adapter over the same list is attached on the UI thread, so the rebuilt
                // rows are shown.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LogUtil.e("datadata", "runOnUiThread");
                        adapter = new SeachAdpter(ManuallyLocateActivity.this, poiInfos);
                        listPosition.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
                tvResult.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.current_position://返回当前中心点位置

                // Requires a nonzero centre, which is set only after a location fix or map drag;
                // detail and business become non-null after the first successful reverse geocode.
                // Result code -1 equals RESULT_OK.
                if (myCentureLongitude != 0 && myCentureLatitude != 0 && (detail != null || business != null)){
                    double lat = myCentureLatitude;
                    double lng = myCentureLongitude;
                    currentPosition.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("detail", detail);
                    intent.putExtra("business", business);
                    setResult(-1,intent);
                    finish();
                }
                break;
        }
    }
    /****
     * 保持活动
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Three cases: a normal resume re-runs location; returning from the picker only clears the
        // flag, because onActivityResult, which runs first, already started the city search; a
        // supplied different city recentres on it and clears the search box.
        if(!isFromCity&&!this.hasCityExtra){
            initLoc();
        }else {
           if(isFromCity){
                isFromCity = false;
            }else {
               initCity(zhuanxianCity);
               edText.setText(null);
           }
        }
    }

    /**
     * 活动暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    //区域城市地址查询
    @Override
    public void onGetDistrictResult(DistrictResult result) {
        // Moves the map to the found city's centre and announces the city name; a pending keyword
        // is searched again so results follow the new city.
        if (mBaiduMap == null || result == null) return;
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }else {
            LatLng cityCenterLatLng=result.getCenterPt();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(cityCenterLatLng);
            mBaiduMap.animateMapStatus(u);
            ToastUtil.showMessage(ManuallyLocateActivity.this,getResources().getString(R.string.change_to)+result.getCityName());
            //热点搜索
            if(!TextUtils.isEmpty(keywordStr)){
                LogUtil.e("TAG","热点搜索:city =" +city +", keywordStr = " +keywordStr);
                searchSite(keywordStr);
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The refresh icon resets before the null checks, so even an empty fix ends the
            // locating state.
            rightRefreshLight.setVisibility(View.VISIBLE);
            rightRefreshDark.setVisibility(View.GONE);
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || mBaiduMap == null)
                return;
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // Stored centre is what the current-position label returns and what an emptied search
            // box reverse-geocodes.
            myCentureLatitude = location.getLatitude();
            myCentureLongitude = location.getLongitude();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(ll);
            try {
                mSearch.reverseGeoCode(op);
            }catch (IllegalStateException e){
                e.printStackTrace();
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(ManuallyLocateActivity.this);
                mSearch.reverseGeoCode(op);
            }
            mBaiduMap.animateMapStatus(u);
            MyLocationData locData = (new MyLocationData.Builder())
                    .accuracy((float) location.getAltitude())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Stops after the first fix, making each initLoc call a single-shot locate.
            mLocClient.stop();
        }
    }

    public LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * 定位SDK方法
     */
    public void initLoc() {
        // The client is created once and reused; each call re-registers the listener, applies
        // options and starts again.
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }
        mLocClient.registerLocationListener(myListener);
        LocationClientOption locationClientOption = new LocationClientOption();
        // bd09ll coordinates match the map's own system; no address is requested because the
        // reverse geocoder supplies it.
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setOpenGps(true);
        locationClientOption.setIsNeedAddress(false);
        locationClientOption.setNeedDeviceDirect(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(locationClientOption);
        mLocClient.start();
        hideZoomControls();
    }

    /**
     * 隐藏缩放
     */
    public void hideZoomControls() {
        mMapView.showZoomControls(false);
    }

    public void setLinstener() {
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                // Clearing the text here fires the text watcher's empty branch, which
                // reverse-geocodes the stored centre.
                edText.setText(null);
                rightRefreshLight.setVisibility(View.GONE);
                rightRefreshDark.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                // Geocodes the new centre only when the map really moved during the gesture and
                // the move was not caused by the refresh button; both flags then reset for the
                // next gesture.
                if (isFinish && !isOnclick) {
                    updateMapState(arg0);// 更新状态方法
                }
                rightRefreshLight.setVisibility(View.VISIBLE);
                rightRefreshDark.setVisibility(View.GONE);
                // Bounces the centre pin 10 pixels upward with an overshoot.
                slideview(0, 0, 0, -10,centerPoint);
                isFinish = false;
                isOnclick = false;
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
                isFinish = true;
            }
        });

    }

    /**
     * 更新地图状态,即经纬度转换为地址
     * 为 地图拖动时获得的当前选择的经纬度转地址
     */
    private void updateMapState(MapStatus arg0) {
        // The map target becomes the new stored centre before it is reverse-geocoded.
        LatLng mCenterLatLng = arg0.target;
        myCentureLatitude = mCenterLatLng.latitude;
        myCentureLongitude = mCenterLatLng.longitude;
        LatLng ptCenter = new LatLng(myCentureLatitude, myCentureLongitude);
        ReverseGeoCodeOption op = new ReverseGeoCodeOption().location(ptCenter);
        try {
            mSearch.reverseGeoCode(op);
        }catch (IllegalStateException e){
            e.printStackTrace();
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(ManuallyLocateActivity.this);
            mSearch.reverseGeoCode(op);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city chosen in the picker becomes the search city and label, and the district search
        // recentres the map on it.
        if (resultCode==RESULT_OK && requestCode==CITY_CODE){
            city=data.getStringExtra("city");
            city_name.setText(city);
            mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(city));
        }
    }

    /**
     * Updates only the label, which poiListener filters on; the city field keeps its value.
     */
    private void initCity(String city){
        city_name.setText(city);
        mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(city));
    }

    /***
     * 地图中心点上跳的动画效果
     */
    public void slideview(float startX, float toX, float startY, float toY,View view) {
        // Deltas are in pixels over 500 ms; without fillAfter the view snaps back when the
        // animation ends.
        TranslateAnimation animation = new TranslateAnimation(startX, toX, startY, toY);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

            }
        });
        view.startAnimation(animation);

    }

    /**
     * POI 检索
     */
    private PoiSearch mPoiSearch;

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

        public void onGetPoiResult(PoiResult result) {
            // The list is cleared before the error check, so a failed search leaves an empty list
            // and shows the no-result text.
            poiInfos.clear();
            poiAddStrs.clear();
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                String mCity = city_name.getText().toString();
                for (PoiInfo poi : result.getAllPoi()) {
                    // Keeps only POIs with a location and address whose city contains the label
                    // text, so results from other cities are dropped.
                    if (poi.location != null && StringUtils.isNotBlank(poi.address) && poi.city != null  && poi.city.contains(mCity)) {
                        poiInfos.add(poi);
                    }
                }
                adapter = new SeachAdpter(ManuallyLocateActivity.this, poiInfos);
                ManuallyLocateActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        listPosition.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // On an error the previous adapter is notified of the cleared list before the
            // no-result text is shown.
            if (poiInfos == null || poiInfos.isEmpty()) {//如果搜索不到任何结果
                adapter.notifyDataSetChanged();
                tvResult.setVisibility(View.VISIBLE);
            }else {
                tvResult.setVisibility(View.GONE);
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    BaiduMap mBaiduMap;
    MapView mMapView;
    TextView tvResult;//搜索不到结果时显示
    /**
     * Zero means no centre has been set yet; the current-position label refuses to return a result
     * in that state.
     */
    double myCentureLatitude = 0;// 中心点纬度
    double myCentureLongitude = 0;// 中心点经度
    private float zoomLevel = 14.5f;
    /**
     * 地址查询接口
     */
    GeoCoder mSearch = null;

    /**
     * Built with no explicit Looper, so it binds to the thread that constructs the activity and
     * its messages run there: 0 refreshes the current-position label, 1 enters search mode, 2
     * leaves it.
     */
    private Handler handler = new Handler(new Handler.Callback() {//业务逻辑处理
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (StringUtils.isNotBlank(business)) {
                        currentPosition.setText(getResources().getString(R.string.current_position) + business);
                    } else {
                        currentPosition.setText(getResources().getString(R.string.current_position) + detail);
                    }
                    break;
                case 1:
                    // Search mode hides the map so the result list takes its space.
                    mapContainer.setVisibility(View.GONE);
                    cancle.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mapContainer.setVisibility(View.VISIBLE);
                    cancle.setVisibility(View.GONE);
                    //隐藏输入法
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                    break;
            }
            return true;
        }
    });
}
