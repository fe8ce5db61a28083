/*
 * Shows a paged list of the member's orders for one of up to six service types, each enabled by a
 * boolean preference, with a row of buttons for switching between types. onCreate reads the flags
 * and picks the starting type, either from the "serviceType" intent extra or from the first
 * enabled type in a fixed priority. It then builds the buttons and binds either the zuche list,
 * which has its own adapter, or the shared list backed by the presenter's adapter and
 * currentOrders. Every fetch (onResume, pull-to-refresh, load-more and button clicks) compares
 * currentServiceType with the localized type names and calls the matching presenter find method
 * with memberID, page and a page size of 10. The presenter receives this activity as its view, and
 * the interface methods below are the callbacks it can use to stop refresh animations, fill or
 * clear the zuche list and toggle load-more.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZucheOrederAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MyOrderPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyOrderViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

import java.util.List;

/**
 * 订单列表
 */
public class MyOrderActivity extends BaseActivity implements MyOrderViewInterface, XListView.IXListViewListener {
    /**
     * 当前订单列表
     */
    @InjectView(R.id.current_order_list)
    XListView listView;

    /**
     * Set in onCreate before initServiceView runs, because every service button is inflated
     * through it.
     */
    LayoutInflater inflater;

    /**
     * Receives one item_service_type view per enabled type, in the order initServiceView adds
     * them; hidden when at most one button is built.
     */
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;

    /**
     * Made visible when the list for the current type has no rows after a load, and hidden
     * otherwise.
     */
    @InjectView(R.id.no_order)
    TextView no_order;

     /**
     * 当前处于哪种业务类型的订单列表
     */
    private String currentServiceType;

    /**
     * Created in onCreate on the main thread; onRefresh and onLoadMore post their requests through
     * it with a 100 ms delay.
     */
    Handler handler;

    /**
     * 订单列表数据
     */

    MyOrderPresenter presenter;

    /**
     * 第几页
     */
    int page;

    //业务类型
    boolean daijia;
    /**
     * Each flag is read from the preference of the same key, defaulting to false. It decides
     * whether that type's button is built and whether the type can be chosen as the default.
     */
    boolean zhuanche;
    boolean zuche;
    boolean freight;//货运
    boolean paotui;//跑腿
    boolean zhuanxian;//专线

    //业务类型名称
    String str_zhuanCe;
    /**
     * Loaded from resources in onCreate, these names double as the identity values stored in
     * currentServiceType. Every dispatch compares with equals in a fixed order, so if two
     * resources held the same text, the earlier branch would always win.
     */
    String str_huoYun;
    String str_daiJia;
    String str_zuCe;
    String str_paoTui;
    String str_zhuanxian;

    //租车专用
    @InjectView(R.id.zuche_order_list)
    XListView zuche_List;
    /**
     * Null until the zuche type is chosen, either at start in onCreate or on the first click of
     * the zuche button. zucheStopRefresh and zucheClear check for null because of this.
     */
    private ZucheOrederAdapter zucheAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_order_list);
        // Must follow setContentView so the InjectView fields find their views; listView and
        // zuche_List are null before this call.
        ButterKnife.inject(this);
        str_zhuanCe = getResources().getString(R.string.zhuance);
        str_huoYun = getResources().getString(R.string.huoyun);
        str_daiJia = getResources().getString(R.string.daijia);
        str_zuCe = getResources().getString(R.string.zuce);
        str_paoTui = getResources().getString(R.string.paoTui);
        // getString reads the same resource table as getResources().getString used above.
        str_zhuanxian = getString(R.string.special_line);

        // currentServiceType is still null here, so str_zuCe.equals(null) is false and only
        // listView has pull-to-load disabled.
        hideLoadMore();
        this.handler = new Handler();
        // The presenter owns the adapter and the currentOrders list that listView displays, and it
        // gets this activity as its view callbacks.
        this.presenter = new MyOrderPresenter(this, this);
        listView.setXListViewListener(this);
        // Only the shared list uses the presenter's adapter; the zuche list gets its own adapter
        // below.
        listView.setAdapter(presenter.adapter);
        inflater = LayoutInflater.from(this);

        SharedPreferences preferences = getMyPreferences();
        daijia = preferences.getBoolean("daijia", false);
        zhuanche = preferences.getBoolean("zhuanche", false);
        zuche = preferences.getBoolean("zuche", false);
        paotui = preferences.getBoolean("paotui", false);
        freight = preferences.getBoolean("freight", false);
        zhuanxian = preferences.getBoolean("zhuanxian", false);
        // A type passed in the intent takes precedence over the flags. It must equal one of the
        // loaded names, or no fetch branch will ever match it.
        currentServiceType = getIntent().getStringExtra("serviceType");
        if (StringUtils.isBlank(currentServiceType)) {
            // Only the daijia branch assigns a value here. The chain that follows assigns
            // currentServiceType on every path, so that chain decides the result.
            if(daijia) {
                currentServiceType = str_daiJia;
            } else if (zhuanche) {

            } else if (paotui) {

            } else if (freight) {

            }else if (zhuanxian){

            } else if (zuche) {

            }

            // Priority is daijia, freight, zhuanche, paotui, zhuanxian, then zuche. For example,
            // with only zhuanche and zuche enabled and no extra, the result is str_zhuanCe. This
            // differs from the order in which the buttons are laid out.
            if (daijia) {
                currentServiceType = str_daiJia;
            } else {
                if (freight) {
                    currentServiceType = str_huoYun;
                } else {
                    if (zhuanche) {
                        currentServiceType = str_zhuanCe;
                    } else {
                       if (paotui){
                           currentServiceType = str_paoTui;
                       }else{

                           if(zhuanxian){
                               currentServiceType = str_zhuanxian;
                           }else{
                               if (zuche) {
                                   currentServiceType = str_zuCe;
                               } else {
                                   // With no type enabled, the empty string matches no branch in
                                   // onResume, onRefresh or onLoadMore, so no request is made and
                                   // no button is highlighted.
                                   currentServiceType = "";
                               }
                           }
                       }
                    }
                }
            }
        }
        // Needs both inflater and currentServiceType already set, because it highlights the
        // matching button and sets which list is visible.
        initServiceView();
        // currentServiceType is non-null here: the extra was either non-blank or replaced by the
        // chain above.
        if (currentServiceType.equals(str_zuCe)) {
            zucheAdapter = new ZucheOrederAdapter(this);
            zuche_List.setAdapter(zucheAdapter);
        } else {
            // For the non-zuche types, the presenter's list is emptied and reattached so the
            // shared list starts with no rows.
            presenter.currentOrders.clear();
            presenter.adapter.setList(presenter.currentOrders);
        }
        // Set on every start, so the zuche list can refresh and load more after a later switch to
        // zuche.
        zuche_List.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1 for the current type.
        page = 1;

        // A missing memberID preference is sent as 0; each call asks for 10 orders per page.
        if (currentServiceType.equals(str_daiJia)) {//代驾
            presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (currentServiceType.equals(str_zhuanCe)) {//专车
            presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (currentServiceType.equals(str_huoYun)) {//货运
            presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (currentServiceType.equals(str_paoTui)) {//跑腿
            presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if(currentServiceType.equals(str_zhuanxian)){//专线
            presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        } else if (currentServiceType.equals(str_zuCe)) {//租车
            presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
        }
    }

    @Override
    public void hideLoadMore() {
        // Calling equals on str_zuCe keeps this safe while currentServiceType is still null during
        // onCreate. Load-more is toggled only on the list that belongs to the current type.
        if (str_zuCe.equals(currentServiceType)) {
            zuche_List.setPullLoadEnable(false);
        } else {
            listView.setPullLoadEnable(false);
        }
    }

    @Override
    public void showLoadMore() {
        if (str_zuCe.equals(currentServiceType)) {
            zuche_List.setPullLoadEnable(true);
        } else {
            listView.setPullLoadEnable(true);
        }
    }

    @Override
    public void xListStopRefresh() {
        // The refresh label uses minute precision, in the pattern year-month-day hour:minute.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        // Only listView is stopped here, and its empty state is judged from
        // presenter.currentOrders; the zuche list has its own callback below.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(date);
        if (presenter.currentOrders.size() == 0) {
            no_order.setVisibility(View.VISIBLE);
        } else {
            no_order.setVisibility(View.GONE);
        }
    }

    @Override
    public String serviceType() {
        // Lets the presenter read which type the user is viewing.
        return currentServiceType;
    }

    @Override
    public void zucheStopRefresh(List<ZuCheOrder> list) {
        // Skips all view updates once the activity is finishing.
        if (!isFinishing()) {
            String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            zuche_List.stopRefresh();
            zuche_List.stopLoadMore();
            zuche_List.setRefreshTime(date);
            if (zucheAdapter != null) {
                // The rows are appended, not replaced, so earlier rows remain unless zucheClear or
                // the zuche button's clear ran first.
                if (list != null) {
                    zucheAdapter.add(list);
                }
                // Counts every row now held by the adapter, including those from earlier pages.
                if (zucheAdapter.getCount() == 0) {
                    no_order.setVisibility(View.VISIBLE);
                } else {
                    no_order.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void zucheClear() {
        if (zucheAdapter != null) {
            // Does nothing while zuche has never been selected and the adapter does not exist yet.
            zucheAdapter.clear();
        }
    }

    @Override
    public void onRefresh() {
        // page is reset at once, but the request is posted 100 ms later.
        page = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the presenter reports a load in progress, the posted request is dropped and
                // no new fetch happens for this pull.
                if (!presenter.getIsLoadingOrder()) {
                    if (currentServiceType.equals(str_zhuanCe)) {//专车
                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_daiJia)) {//代驾
                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_huoYun)) {//货运
                        presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_paoTui)) {//跑腿
                        presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if(currentServiceType.equals(str_zhuanxian)){//专线
                        presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zuCe)) {//租车
                        presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    }
                }
            }
        }, 100);
    }

    @Override
    public void onLoadMore() {
        // page is raised before the delayed request. After page 1, the first load-more asks for
        // page 2, and the increment stays even if the request below is skipped because a load is
        // in progress.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!presenter.getIsLoadingOrder()) {
                    if (currentServiceType.equals(str_zhuanCe)) {//专车
                        presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_daiJia)) {//代驾
                        presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_huoYun)) {//货运
                        presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_paoTui)) {//跑腿
                        presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if(currentServiceType.equals(str_zhuanxian)){//专线
                        presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    } else if (currentServiceType.equals(str_zuCe)) {//租车
                        presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                    }
                }
            }
        }, 100);
    }

    /**
     * 返回
     */
    @Override
    public void backAction(View view) {
        // The transition is set right after finish, so it applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 实体返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same slide animation as backAction. The method returns
        // false for every key, the back key included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;
    }


    /**
     * 初始化服务类型按钮
     */
    private void initServiceView() {
        //按钮总数
        int count = 0;
        //代驾按钮
        if (daijia) {
            // count tallies the buttons built; it is checked at the end to hide the row.
            count++;
            // Inflated with a null parent; the view is attached by addView below.
            View daijiaService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdaijia = (TextView) daijiaService.findViewById(R.id.service_type);
            txtdaijia.setText(str_daiJia);
            // If this is the starting type, the button is drawn white on the corners drawable and
            // the shared list is shown instead of the zuche list.
            if (currentServiceType.equals(str_daiJia)) {
                txtdaijia.setTextColor(getResources().getColor(R.color.white));
                txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtdaijia.setTextColor(getResources().getColor(R.color.black_bg));
                txtdaijia.setBackgroundDrawable(null);
            }
            // Buttons are added in a fixed order: daijia, zhuanche, zuche, paotui, freight,
            // zhuanxian.
            noScrollContainer.addView(daijiaService);
            daijiaService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);


                    // Switching type always restarts at page 1 before the request below uses page.
                    page = 1;
                    currentServiceType = str_daiJia;
                    // Resets every button's look. The cast holds because every child was inflated
                    // from item_service_type and has a service_type TextView.
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtdaijia.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdaijia.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    presenter.currentOrders.clear();

                    // Handing the emptied list back to the adapter clears the visible rows before
                    // the new fetch fills them again.
                    presenter.adapter.setList(presenter.currentOrders);

                    presenter.findDaijiaOrders(getMyPreferences().getLong("memberID", 0), page, 10);

                    // Load-more stays off after a switch until showLoadMore is called.
                    hideLoadMore();
                }
            });
        }
        //专车按钮
        if (zhuanche) {
            // Follows the same pattern as the daijia button, but for zhuanche and
            // findZhuancheOrders.
            count++;
            View zhuancheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtzhuanche = (TextView) zhuancheService.findViewById(R.id.service_type);
            txtzhuanche.setText(str_zhuanCe);
            if (currentServiceType.equals(str_zhuanCe)) {
                txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtzhuanche.setTextColor(getResources().getColor(R.color.black_bg));
                txtzhuanche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuancheService);
            zhuancheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    page = 1;

                    currentServiceType = str_zhuanCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtzhuanche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtzhuanche.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    presenter.currentOrders.clear();

                    presenter.adapter.setList(presenter.currentOrders);
                    // The request goes out only after the list is emptied, so rows from the
                    // previous type are not shown alongside the new ones.
                    presenter.findZhuancheOrders(getMyPreferences().getLong("memberID", 0), page, 10);

                    hideLoadMore();
                }
            });
        }
        //租车按钮
        if (zuche) {
            // Unlike the other buttons, zuche works with its own list and adapter and does not
            // call hideLoadMore on click.
            count++;
            View zucheService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtZuche = (TextView) zucheService.findViewById(R.id.service_type);
            txtZuche.setText(str_zuCe);
            if (currentServiceType.equals(str_zuCe)) {
                txtZuche.setTextColor(getResources().getColor(R.color.white));
                txtZuche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                txtZuche.setTextColor(getResources().getColor(R.color.black_bg));
                txtZuche.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zucheService);
            zucheService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                    // Created lazily when the activity started on another type, since onCreate
                    // builds this adapter only when zuche was the starting type.
                    if (zucheAdapter == null) {
                        zucheAdapter = new ZucheOrederAdapter(MyOrderActivity.this);
                        zuche_List.setAdapter(zucheAdapter);
                    }
                    page = 1;
                    currentServiceType = str_zuCe;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtZuche.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtZuche.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    zucheAdapter.clear();
                    // zucheAdapter.clear() ran just before this, so zucheStopRefresh appends page
                    // 1 to an empty adapter.
                    presenter.findZuCheOrders(getMyPreferences().getLong("memberID", 0), page, 10);
                }
            });
        }
        //跑腿
        if (paotui) {
            // paotui button: it shows the shared list and requests through findPaotuiOrders.
            count++;
            View paotuiService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtPaotui = (TextView) paotuiService.findViewById(R.id.service_type);
            txtPaotui.setText(str_paoTui);
            if (currentServiceType.equals(str_paoTui)) {
                txtPaotui.setTextColor(getResources().getColor(R.color.white));
                txtPaotui.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtPaotui.setTextColor(getResources().getColor(R.color.black_bg));
                txtPaotui.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(paotuiService);
            paotuiService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    page = 1;

                    currentServiceType = str_paoTui;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtPaotui.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtPaotui.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    presenter.currentOrders.clear();

                    presenter.adapter.setList(presenter.currentOrders);
                    // The click handler uses the page value it just reset to 1, not a value left
                    // over from earlier load-more calls.
                    presenter.findPaotuiOrders(getMyPreferences().getLong("memberID", 0), page, 10);

                    hideLoadMore();
                }
            });
        }
        //货运按钮
        if (freight) {
            // freight button: it shows the shared list, labelled str_huoYun, and requests through
            // findFreightOrders.
            count++;
            View freightService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtFreight = (TextView) freightService.findViewById(R.id.service_type);
            txtFreight.setText(str_huoYun);
            if (currentServiceType.equals(str_huoYun)) {
                txtFreight.setTextColor(getResources().getColor(R.color.white));
                txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtFreight.setTextColor(getResources().getColor(R.color.black_bg));
                txtFreight.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(freightService);
            freightService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    page = 1;

                    currentServiceType = str_huoYun;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtFreight.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtFreight.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    presenter.currentOrders.clear();

                    presenter.adapter.setList(presenter.currentOrders);
                    // Like the other shared-list types, the freight rows arrive through the
                    // presenter's adapter and finish with xListStopRefresh.
                    presenter.findFreightOrders(getMyPreferences().getLong("memberID", 0), page, 10);

                    hideLoadMore();
                }
            });
        }
        //专线
        if (zhuanxian){
            // zhuanxian button: it shows the shared list, labelled with the special_line string,
            // and requests through findZhuanxianOrders.
            count++;
            View zhuanxianService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtdzhuanxian = (TextView) zhuanxianService.findViewById(R.id.service_type);
            txtdzhuanxian.setText(str_zhuanxian);
            if (currentServiceType.equals(str_zhuanxian)) {
                txtdzhuanxian.setTextColor(getResources().getColor(R.color.white));
                txtdzhuanxian.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                zuche_List.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                txtdzhuanxian.setTextColor(getResources().getColor(R.color.black_bg));
                txtdzhuanxian.setBackgroundDrawable(null);
            }
            noScrollContainer.addView(zhuanxianService);
            zhuanxianService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuche_List.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);


                    page = 1;
                    currentServiceType = str_zhuanxian;
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }

                    txtdzhuanxian.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtdzhuanxian.setTextColor(getResources().getColor(R.color.white));
                    //进行网络请求，获取数据
                    presenter.currentOrders.clear();

                    presenter.adapter.setList(presenter.currentOrders);

                    // Uses page 1 and a page size of 10, matching every other first-page fetch in
                    // this activity.
                    presenter.findZhuanxianOrders(getMyPreferences().getLong("memberID", 0), page, 10);

                    hideLoadMore();
                }
            });

        }

        // With zero or one enabled type there is nothing to switch between, so the whole button
        // row is hidden.
        if (count <= 1) {
            noScrollContainer.setVisibility(View.GONE);
        }
    }

}
