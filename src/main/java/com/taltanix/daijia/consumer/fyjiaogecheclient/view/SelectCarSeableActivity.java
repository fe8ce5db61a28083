/*
 * Lets the user pick a car brand and returns the choice to the calling screen as a result. A
 * background thread reads a JSON brand list from preferences and sorts it with a Chinese-locale
 * collator. It then builds a display list with a title row before each new head character,
 * recording each title's position in map_IsHead, and a Handler message attaches the adapter on the
 * main thread. The letter index scrolls to those recorded positions, and tapping an item row or
 * the "all" view finishes with brandName and brandId extras.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Brand;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LetterIndexView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PinnedSectionListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelectCarSeableActivity extends BaseActivity {
    LetterIndexView letterIndexView;
    PinnedSectionListView listView;
    TextView txt_center;

    /**
     * list_all holds only brand rows, in collator order; list_show is the same rows with title
     * rows inserted, and is the list handed to the adapter.
     */
    private ArrayList<PhoneBean> list_all;
    private ArrayList<PhoneBean> list_show;
    /**
     * Maps a head character to the index of its title row in list_show, so the letter index can
     * jump straight to that group.
     */
    public HashMap<String, Integer> map_IsHead;
    private PhoneAdapter adapter;

    /**
     * Row types stored on each PhoneBean; only ITEM rows carry a brand id and react to taps.
     */
    public static final int ITEM = 0;
    public static final int TITLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);
        listView = (PinnedSectionListView) findViewById(R.id.phone_listview);
        letterIndexView = (LetterIndexView) findViewById(R.id.phone_LetterIndexView);
        txt_center = (TextView) findViewById(R.id.phone_txt_center);
        findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("brandName", getString(R.string.all));
                // -1 stands for "all brands" rather than a real brand id.
                intent.putExtra("brandId", -1);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initView();
        initData();
    }

    private void initView() {
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {

            @Override
            public void touchLetterWitch(String letter) {
                txt_center.setVisibility(View.VISIBLE);
                txt_center.setText(letter);
                // A letter with no brands under it only shows the overlay and leaves the list
                // where it is.
                if (adapter.map_IsHead.containsKey(letter)) {
                    listView.setSelection(adapter.map_IsHead.get(letter));
                }
            }

            @Override
            public void touchFinish() {
                txt_center.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Title rows never get setCity_id, so they are skipped here rather than parsed.
                if (list_show.get(position).getType() == ITEM) {
                    Intent intent = new Intent();
                    intent.putExtra("brandName", list_show.get(position).getName());
                    // The id round-trips through a String: brand id 12 was stored as "12" and is
                    // parsed back to 12.
                    intent.putExtra("brandId", Integer.parseInt(list_show.get(position).getCity_id()));
                    setResult(RESULT_OK, intent);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    finish();
                }
            }
        });
    }

    protected void initData() {
        list_all = new ArrayList<PhoneBean>();
        list_show = new ArrayList<PhoneBean>();
        map_IsHead = new HashMap<String, Integer>();
        // The adapter is built over the still-empty list_show; the thread fills it, and the list
        // only receives the adapter after filling is done.
        adapter = new PhoneAdapter(this, list_show, map_IsHead);
        new Thread(runnable).start();
    }

    private Handler handler = new Handler() {
        // This Handler is created while the activity is constructed, so its messages run on the
        // main thread, where views may be touched.
        @Override
        public void handleMessage(Message msg) {
            listView.setAdapter(adapter);//品牌在后台线程里装好后才交给列表
        }
    };

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // If nothing is stored under the key, no rows are built and the adapter is never
            // attached.
            String brandStr = getMyPreferences().getString("zucheBrands", null);
            if (brandStr != null) {
                List<Brand> brands;
                Type listType = new TypeToken<List<Brand>>() {
                }.getType();
                try {
                    Gson gson = new Gson();
                    brands = gson.fromJson(brandStr, listType);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    LogUtil.e("datadata", "brandStr 解析失败");
                    return;
                }
                if (brands != null && !brands.isEmpty()) {
                    PhoneBean cityBean;
                    for (Brand b : brands) {
                        cityBean = new PhoneBean();
                        cityBean.setName(b.name);
                        cityBean.setCity_id(String.valueOf(b.id));
                        list_all.add(cityBean);
                    }
                    MemberSortUtil sortUtil = new MemberSortUtil();
                    Collections.sort(list_all, sortUtil);
                    // Example: sorted rows A1, A2, B1 with head chars A, A, B give list_show
                    // [title A, A1, A2, title B, B1] and map_IsHead {A=0, B=3}.
                    for (int i = 0; i < list_all.size(); i++) {
                        cityBean = list_all.get(i);
                        // The title row copies the name of its group's first brand, so it has the
                        // same head character; list_show.size() - 1 is the index it was just added
                        // at.
                        if (!map_IsHead.containsKey(cityBean.getHeadChar())) {
                            PhoneBean cityBean_Head = new PhoneBean();
                            cityBean_Head.setName(cityBean.getName());
                            cityBean_Head.setType(TITLE);
                            list_show.add(cityBean_Head);
                            map_IsHead.put(cityBean_Head.getHeadChar(), list_show.size() - 1);
                        }
                        list_show.add(cityBean);
                    }
                    // An empty message is enough: it only signals that the lists are complete, and
                    // the main thread then sets the adapter.
                    handler.sendMessage(handler.obtainMessage());
                }
            }
        }
    };

    /**
     * 根据拼音排序
     *
     */
    class MemberSortUtil implements Comparator<PhoneBean> {
        @Override
        public int compare(PhoneBean lhs, PhoneBean rhs) {
            // Collator orders strings by Chinese-locale rules rather than by raw char values; a
            // fresh instance is fetched on each comparison.
            Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
            return cmp.compare(lhs.getName_en(), rhs.getName_en());
        }
    }

}
