/*
 * Shows the user's saved drivers for one service type. The user can switch type with a row of
 * tabs, filter free or all drivers through a popup menu, and remove a driver by swiping. onCreate
 * picks the default type, builds the tabs, swipe menu and popup trigger, then calls getData.
 * serviceType (sent to the server) and status (0 free, 1 all) are shared state read by every
 * request; tab clicks, popup choices and a successful delete change them or reload through
 * getData. getData fills drivers from the JSON reply and posts message 0 to handler, which passes
 * the list to the adapter and shows or hides the empty-state text.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.Driver2Adapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.CollectPopupWindow;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenu;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuCreator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuItem;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class CollectDriverActivity extends BaseActivity {

    /**
     * These four fields are filled by ButterKnife.inject in onCreate and are null before that
     * call.
     */
    @InjectView(R.id.list_driver)
    SwipeMenuListView listView;
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.begin_menu)
    ImageView beginMenu;
    @InjectView(R.id.no_collect_driver)
    TextView noCollectDriver;
    private LayoutInflater inflater;
    /**
     * 传到后台的业务类型（内容）
     */
    private String serviceType = "daijia";
    /**
     * Availability filter sent with each query: 1 asks for all drivers and 0 for free ones, set
     * from the popup menu; it also picks which empty-list message appears.
     */
    private int status = 1;
    private Driver2Adapter adapter;
    /**
     * Holds the latest query result; the swipe-delete handler indexes it by list position, so it
     * must match the rows the adapter shows.
     */
    private List<Driver> drivers;
    /**
     * 页面展示的业务类型（文字，中文）
     */
    String currentServiceType;

    /**
     * Flags choosing which service tabs exist; onCreate assigns all of them before they are read,
     * so only the values set there matter.
     */
    boolean daijia;
    boolean freight;
    boolean paotui;
    boolean zhuanche;
    boolean zuche;
    /**
     * Localized tab labels loaded in onCreate; they are also the only values the tab code assigns
     * to currentServiceType.
     */
    String str_daiJia;
    String str_huoYun;
    String str_paoTui;
    String str_zhuanCe;
    String str_zuCe;

    /**
     * Replaced by a new instance on every tap of beginMenu, in initPopupWindow.
     */
    private CollectPopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_driver);
        // Must come before any use of listView, noScrollContainer, beginMenu or noCollectDriver,
        // which are null until this call.
        ButterKnife.inject(this);
        inflater = LayoutInflater.from(this);
        drivers = new ArrayList<>();
        str_zhuanCe = getResources().getString(R.string.zhuance);
        str_huoYun = getResources().getString(R.string.huoyun);
        str_daiJia = getResources().getString(R.string.daijia);
        str_zuCe = getResources().getString(R.string.zuce);
        str_paoTui = getResources().getString(R.string.paoTui);
        // Runs before the defaulting below, which only applies when currentServiceType is still
        // blank after this call.
        getMyPreferences();
        //根据各平台的业务需选择不同的业务来进行展示
        daijia = false;
        zhuanche = true;
        zuche = false;
        paotui = false;
        freight = false;
        // If daijia is set it wins outright; otherwise later checks overwrite earlier ones, so
        // paotui beats zhuanche, which beats freight. With the flags above only zhuanche is true,
        // so the label becomes str_zhuanCe and serviceType becomes "zhuanche".
        if (StringUtils.isBlank(currentServiceType)) {
            if (daijia) {
                currentServiceType = str_daiJia;
                serviceType = "daijia";
            } else {
                if (zhuanche) {}
                if (paotui) {}
                if (freight) {}
                if (daijia) {
                    currentServiceType = str_daiJia;
                    serviceType = "daijia";
                }
                if (freight) {
                    currentServiceType = str_huoYun;
                    serviceType = "freight";
                }
                if (zhuanche) {
                    currentServiceType = str_zhuanCe;
                    serviceType = "zhuanche";
                }
                if (paotui) {
                    currentServiceType = str_paoTui;
                    serviceType = "paotui";
                }
            }
        }
        // Each tab compares its label with currentServiceType, so this must run after the
        // defaulting above.
        initServiceView();
        initSwipe();
        initMenu();
        // The adapter must exist before getData, because the handler calls adapter.setData when
        // the reply arrives.
        adapter = new Driver2Adapter(this);
        listView.setAdapter(adapter);
        getData();
    }

    private void initMenu() {
        beginMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap, then shown anchored to the tapped view.
                initPopupWindow();
                popupWindow.show(v);
            }
        });
    }

    private void initPopupWindow() {
        popupWindow = new CollectPopupWindow(this);
        popupWindow.setOnClickListener(new CollectPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                switch (view.getId()) {
                    case R.id.query_free:
                        // Switches to the free-only filter and reloads with the current
                        // serviceType unchanged.
                        status = 0;
                        getData();
                        break;
                    case R.id.query_all:
                        status = 1;
                        getData();
                        break;
                }
            }
        });
    }


    /**
     * Adds one tab per enabled flag to noScrollContainer in the fixed order freight, daijia,
     * zhuanche, paotui, highlighting the tab whose label equals currentServiceType. Each tab's
     * click handler clears every tab's highlight, highlights itself, sets currentServiceType and
     * serviceType, then reloads. With only zhuanche enabled, the container holds a single
     * highlighted tab.
     */
    private void initServiceView() {

        if (freight) {
            final View freightService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtFreight = ((TextView) freightService.findViewById(R.id.service_type));
            txtFreight.setText(str_huoYun);
            if (currentServiceType.equals(str_huoYun)) {
                txtFreight.setTextColor(getResources().getColor(R.color.white));
                txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtFreight.setTextColor(getResources().getColor(R.color.black_bg));
                txtFreight.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(freightService);
            freightService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_huoYun;
                    // Every child of noScrollContainer is inflated from item_service_type, so each
                    // one has a service_type TextView to reset.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = ((TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtFreight.setTextColor(getResources().getColor(R.color.white));
                    // getData and deleteDriver read serviceType, so it must change before the
                    // reload.
                    serviceType = "freight";
                    getData();
                }
            });
        }
        if (daijia) {
            final View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = ((TextView) daijiaService.findViewById(R.id.service_type));
            txtdaijia.setText(str_daiJia);
            if (currentServiceType.equals(str_daiJia)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_daiJia;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = ((TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "daijia";
                    getData();
                }
            });
        }
        if (zhuanche) {
            final View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = ((TextView) zhuancheService.findViewById(R.id.service_type));
            txtzhuanche.setText(str_zhuanCe);
            if (currentServiceType.equals(str_zhuanCe)) {
                txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
                txtzhuanche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_zhuanCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = ((TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "zhuanche";
                    getData();
                }
            });
        }
        if (zuche) {}
        if (paotui) {
            final View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = ((TextView) daijiaService.findViewById(R.id.service_type));
            txtdaijia.setText(str_paoTui);
            if (currentServiceType.equals(str_paoTui)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentServiceType = str_paoTui;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = ((TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    serviceType = "paotui";
                    getData();
                }
            });
        }
    }

    /**
     * 滑动菜单
     */
    private void initSwipe() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The creator adds exactly one item, the delete button, so its index in
                // onMenuItemClick is always 0.
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                        63, 37)));
                // Width is 90 dp converted to pixels for this screen's density.
                deleteItem.setWidth((Utils.dp2px(90, CollectDriverActivity.this)));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // position indexes drivers, the list last passed to the adapter, so it
                        // picks the swiped row's driver.
                        Driver driver = drivers.get(position);
                        deleteDriver(driver.driverId);
                        break;
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    /**
     * 删除用车
     *
     * @param employId
     */
    private void deleteDriver(Long employId) {
        // Sends the stored member ID (0 when none is saved) and the current serviceType. On
        // success the list is fetched again from the server rather than edited locally, and
        // failures only show a toast.
        Api.getInstance().deleteUsuallyEmploy(App.me().getSharedPreferences().getLong("memberID", 0), employId, serviceType, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                getData();
            }

            @Override
            public void doError(String message) {
                ToastUtil.showMessage(CollectDriverActivity.this, message);
            }

            @Override
            public void connErr() {
                ToastUtil.showMessage(CollectDriverActivity.this, getResources().getString(R.string.conn_error));
            }
        });
    }

    private void getData() {
        // Coordinates are stored as floats and widened to double here; both default to 0 when
        // nothing is saved.
        double lat = App.me().getSharedPreferences().getFloat("lat", 0);
        double lng = App.me().getSharedPreferences().getFloat("lng", 0);
        // Every call sends the current serviceType and status, so callers set those fields before
        // calling this.
        Api.getInstance().queryMyEmploys(App.me().getSharedPreferences().getLong("memberID", 0), serviceType, status, lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // The reply is treated as a JSON array of driver objects; Gson maps each element
                // to a Driver.
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                // Clearing before refilling keeps only the newest result, so an empty array leaves
                // drivers empty and the handler then shows the empty-state text.
                drivers.clear();
                for (JsonElement je : ja) {
                    Driver driver = gson.fromJson(je, Driver.class);
                    drivers.add(driver);
                }
                // The view update goes through handler so it runs on the main thread, where the
                // handler was created.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                ToastUtil.showMessage(CollectDriverActivity.this, message);
            }

            @Override
            public void connErr() {
                ToastUtil.showMessage(CollectDriverActivity.this, getResources().getString(R.string.conn_error));
            }
        });
    }

    /**
     * Created as a field during construction on the main thread, so its callback runs there;
     * message 0 is the only one acted on.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter.setData(drivers);
                    // Example: a free-only query (status 0) that returns an empty array shows the
                    // no_driver_free text, an empty all-drivers query shows no_driver, and any
                    // non-empty result hides the label.
                    if (drivers.size() == 0) {
                        noCollectDriver.setVisibility(View.VISIBLE);
                        if (status == 0) {
                            noCollectDriver.setText(getResources().getString(R.string.no_driver_free));
                        } else {
                            noCollectDriver.setText(getResources().getString(R.string.no_driver));
                        }

                    } else {
                        noCollectDriver.setVisibility(View.GONE);
                    }
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, whose base version does
            // nothing.
            return false;
        }
    });

    /**
     * Highlights the rental service tab when it is clicked.
     */
    static class ZucheServiceClickListener implements View.OnClickListener {

        final CollectDriverActivity activity;
        final TextView txtZuche;

        ZucheServiceClickListener(CollectDriverActivity activity, TextView txtZuche) {
            this.activity = activity;
            this.txtZuche = txtZuche;
        }

        /**
         * Resets every tab and highlights txtZuche the same way the inline tab listeners do, but
         * changes only currentServiceType; serviceType keeps its value and no reload runs.
         */
        @Override
        public void onClick(View v) {
            activity.currentServiceType = activity.str_zuCe;
            for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
                TextView txt = ((TextView) activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type));
                txt.setBackgroundDrawable(null);
                txt.setTextColor(activity.getResources().getColor(R.color.black_bg));
            }
            txtZuche.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_service_type));
            txtZuche.setTextColor(activity.getResources().getColor(R.color.white));
        }
    }
}
