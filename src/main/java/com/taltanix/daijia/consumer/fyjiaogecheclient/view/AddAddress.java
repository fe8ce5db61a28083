/*
 * Lets the user type a keyword and searches Baidu places in the city saved in preferences, then
 * lists the hits. Tapping a hit sends the chosen place to the server as a saved address for the
 * member. Search results arrive in poiListener, which refills poiInfos, the same list the adapter
 * shows, so list positions map directly to places. Save results go through handler, which hides
 * the loading indicator and then either closes the page or shows the error text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.SeachAdpter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加常用地址：在当前城市搜索地点，选中后保存
 */
public class AddAddress extends BaseActivity {

    /**
     * Shared with the adapter. It is cleared and refilled in place rather than replaced, so the
     * adapter always sees the current results.
     */
    private List<PoiInfo> poiInfos = new ArrayList<>();
    private SeachAdpter adapter;
    private PoiSearch mPoiSearch;
    private String city;

    /**
     * Built while the activity is constructed, so it runs messages on the main thread; API
     * callbacks post results here instead of touching views themselves.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            hideLoading(AddAddress.this);
            switch (message.what) {
                case 0://保存成功，返回常用地址列表
                    finish();
                    break;
                case 1://错误
                    ToastUtil.showMessage(AddAddress.this, (String) message.obj);
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well, and that method does
            // nothing here.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // When no city was saved, an empty city is passed to the search unchanged.
        city = getMyPreferences().getString("city", "");
        ListView listView = (ListView) findViewById(R.id.address_list);
        adapter = new SeachAdpter(this, poiInfos);
        listView.setAdapter(adapter);
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        ((EditText) findViewById(R.id.address_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sends no search, so the previous results stay listed.
                if (!TextUtils.isEmpty(s.toString())) {
                    // Only the first page, of at most 20 places, is requested.
                    mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(s.toString())
                            .pageNum(0).pageCapacity(20));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(poiInfos.get(position));
            }
        });
    }

    // 保存常用地址
    private void save(PoiInfo poiInfo) {
        showLoading(this);
        // memberID falls back to 0 when none was saved.
        Api.getInstance().addAddress(getMyPreferences().getLong("memberID", 0), poiInfo.name, poiInfo.address,
                poiInfo.location.latitude, poiInfo.location.longitude, new Api.ApiCallbackJSON2() {
                    @Override
                    public void doSuccess(String data) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void doError(String message) {
                        // The message with what 1 carries the error text in obj for the handler to
                        // toast.
                        Message msg = handler.obtainMessage(1, message);
                        msg.sendToTarget();
                    }

                    @Override
                    public void connErr() {
                        Message msg = handler.obtainMessage(1, getResources().getString(R.string.conn_error));
                        msg.sendToTarget();
                    }
                });
    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
            poiInfos.clear();
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                for (PoiInfo poi : result.getAllPoi()) {
                    // Places without coordinates are dropped, because save reads location.latitude
                    // and location.longitude.
                    if (poi.location != null) {
                        poiInfos.add(poi);
                    }
                }
            }
            // This is called even on failure, so a failed search empties the visible list.
            adapter.notifyDataSetChanged();
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };
}
