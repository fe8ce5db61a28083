package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.InjectView;
import butterknife.OnClick;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZCAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.CustomItemAnimator;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.DatePickerDialog;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.LetterIndexView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.MoreRecyclerView;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PinnedSectionListView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MapActivity extends BaseActivity implements View.OnClickListener,MapViewInterface,BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener{

    public static int TOLOGIN = 20;
    @InjectView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.map_webView)
    WebView map_webView;
    @InjectView(R.id.no_scroll_service_type)
    LinearLayout noScrollContainer;
    @InjectView(R.id.city)
    View city_layout;
    @InjectView(R.id.phone_LetterIndexView)
    LetterIndexView letterIndexView;
    @InjectView(R.id.phone_listview)
    PinnedSectionListView listView;
    @InjectView(R.id.phone_txt_center)
    TextView txt_center;
    @InjectView(R.id.ensure)
    Button ensure;


    private String currentServiceType;
    LayoutInflater inflater;
    List<String> listServiceTypes;

    private PhoneAdapter phoneAdapter;
    private ArrayList<PhoneBean> list_show;
    public HashMap<String, Integer> map_IsHead;
    private Animation push_up_in2, push_up_out;

    private SharedPreferences prefrence;
    private MapPresenter mapPresenter;

    private String zuCheCity;
    @InjectView(R.id.zuche_list)
    MoreRecyclerView zuche_list;
    @InjectView(R.id.ll_zuche)
    View ll_zuche;
    @InjectView(R.id.zuche_city)
    TextView zuche_city;
    @InjectView(R.id.zuche_price)
    TextView zuche_price;
    @InjectView(R.id.zuche_swipe)
    SwipeRefreshLayout zuche_swipe;
    @InjectView(R.id.zuche_tv)
    TextView zuche_tv;
    @InjectView(R.id.rg_price)
    RadioGroup rg_price;


    private int limit = 10;
    private int zuBrandId = -1;
    private int minPrice = 0;
    private int maxPrice = 6;
    private int transmission = 2;
    private int sequence = 0;/*0价格从低到高  1价格从高到低*/

    private String passengerPhone;
    long startM;
    long endM;

    private ZCAdapter zuCheAdapter;
    private List<String> zuChecarTypes;
    private int zuChePage = 0;


    private  void setCompoundDrawable(TextView tv, int id) {
        if (tv != null) {
            Drawable img = getResources().getDrawable(id);
            //这一步必须要做，否则不会显示
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            tv.setCompoundDrawables(null, null, img, null);
        }
    }


    @OnClick(R.id.zuche_screen)
    void zucheScreen(){
        zuCheShaiXuan();
    }

    private  void addZuche(boolean hasZhidingche) {
        if(hasZhidingche){
            zuCheCity = getMyPreferences().getString("city", "");
            zuche_city.setText(zuCheCity);
            initZucheViews();
            String zxStr = getString(R.string.zuce);
            final View infoService = inflater.inflate(R.layout.item_service_type, null);
            final TextView txtinfo = (TextView) infoService.findViewById(R.id.service_type);
            txtinfo.setText(zxStr);
            txtinfo.setTextColor(getResources().getColor(R.color.black_bg));
            txtinfo.setBackgroundDrawable(null);
            initZuCheRecycler();

            listServiceTypes.add(zxStr);
            noScrollContainer.addView(infoService);
            infoService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < noScrollContainer.getChildCount(); i++) {
                        TextView txt = (TextView) noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
                        txt.setBackgroundDrawable(null);
                        txt.setTextColor(getResources().getColor(R.color.black_bg));
                    }
                    txtinfo.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_service_type));
                    txtinfo.setTextColor(getResources().getColor(R.color.white));
                    map_webView.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.GONE);

                    swipeRefreshLayout.setVisibility(View.GONE);
                    ll_zuche.setVisibility(View.VISIBLE);
                    currentServiceType = getString(R.string.zuce);
                    if(!zuCheAdapter.haveData()){
                        zuche_swipe.setRefreshing(true);
                        zuChePage = 0;
                        mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                    }
                }
            });
        }
    }

    private void initZuCheRecycler() {
        zuche_swipe.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        zuche_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                zuChePage = 0;
                mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        zuche_list.setLayoutManager(manager);
        zuche_list.setItemAnimator(new CustomItemAnimator());
        zuCheAdapter = new ZCAdapter(this);
        zuche_list.setAdapter(zuCheAdapter);
        zuCheAdapter.setOnItemClickListener(new ZCAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position,ZuCheBean bean,Drawable drawable) {
                if (getMyPreferences().getBoolean("login", false)) {
                    showZuCheDialog(bean,drawable);
                } else {
                    Intent intent = new Intent(MapActivity.this, LoginActivity.class);
                    startActivityForResult(intent, TOLOGIN);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                }
            }
        });
        zuche_list.setOnLoadMoreListener(new MoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if((zuChePage+1)*limit<=zuCheAdapter.getItemCount()){
                    ++zuChePage;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }else{
                    zuche_list.setComplete();
                }
            }
        });
    }

    private void initZucheViews() {
        push_up_in2 = AnimationUtils.loadAnimation(this, R.anim.push_up_in2);
        push_up_out = AnimationUtils.loadAnimation(this, R.anim.push_up_out);

        //设置右侧触摸监听
        letterIndexView.init(new LetterIndexView.OnTouchLetterIndex() {
            @Override
            public void touchLetterWitch(String letter) {
                txt_center.setVisibility(View.VISIBLE);
                txt_center.setText(letter);
                if (phoneAdapter.map_IsHead.containsKey(letter)) {
                    int position = phoneAdapter.map_IsHead.get(letter);
                    listView.setSelection(position);
                }
            }

            @Override
            public void touchFinish() {
                txt_center.setVisibility(View.GONE);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list_show.get(i).getType() == 0) {
                    zuCheCity = list_show.get(i).getName();

                    zuche_city.setText(zuCheCity);
                    city_layout.startAnimation(push_up_out);
                    city_layout.setVisibility(View.GONE);
                    setCompoundDrawable(zuche_city,R.mipmap.zuche_xia);
                    zuche_swipe.setRefreshing(true);
                    zuChePage = 0;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }
            }
        });
        initZucheData();
        rg_price.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.low_height:
                        sequence = 0;
                        setCompoundDrawable(zuche_price,R.mipmap.zuche_xia);
                        break;
                    case R.id.height_low:
                        sequence = 1;
                        setCompoundDrawable(zuche_price,R.mipmap.zuche_shang);
                        break;
                }
                rg_price.setVisibility(View.GONE);
                zuche_swipe.setRefreshing(true);
                zuChePage = 0;
                mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
            }
        });
    }

    /**
     * 初始化数据
     */
    protected void initZucheData() {
        if (list_all == null || list_all.isEmpty()) {
            list_all = new ArrayList<>();
            list_show = new ArrayList<>();
            map_IsHead = new HashMap<>();
            phoneAdapter = new PhoneAdapter(this, list_show, map_IsHead);
            listView.setAdapter(phoneAdapter);
            //开启线程，读取数据
            new Thread(runnable).start();
        }
    }

    //城市数据
    private ArrayList<PhoneBean> list_all;

    @Override
    public void zuCheOk(List<ZuCheBean> types, boolean isSucceed) {
        if(isSucceed){
            zuCheAdapter.setList(types,zuChePage>0);
        }
        zuche_list.setComplete();
        zuche_swipe.setRefreshing(false);
        if(zuCheAdapter.isEmpty()){
            zuche_tv.setVisibility(View.VISIBLE);
        }else{
            zuche_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void zuCheOrder(final String message) {
        if(!isFinishing()){
            AlertDialog mdialog = new AlertDialog.Builder(this).setMessage(message)
                    .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (getString(R.string.ordered_successed).equals(message)) {
                                Intent intent2 = new Intent(MapActivity.this, MyOrderActivity.class);
                                //设置当前订单的服务类型
                                intent2.putExtra("serviceType", currentServiceType);
                                startActivity(intent2);
                            }
                        }
                    }).create();
            mdialog.setCanceledOnTouchOutside(false);
            mdialog.show();
        }

    }

    @Override
    public void goNewCity() {
        if(!isFinishing()){
            AlertDialog mdialog = new AlertDialog.Builder(this).setMessage(getString(R.string.new_city))
                    .setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppManager.getAppManager().finishAllActivity();
                            Intent intent = new Intent(MapActivity.this,SplashActivity.class);
                            startActivity(intent);
                        }
                    }).create();
            mdialog.setCancelable(false);
            mdialog.show();
        }

    }

    private void showZuCheDialog(final ZuCheBean bean, Drawable drawable) {
        startM = 0;
        endM = 0;
        View view = View.inflate(this, R.layout.rent_list_item_onclick, null);

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(view).create();
        view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        final TextView tvStartTime = (TextView) view.findViewById(R.id.start_time);
        final TextView tvEndTime = (TextView) view.findViewById(R.id.endTime);
        view.findViewById(R.id.rel_start_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog popWin = new DatePickerDialog(MapActivity.this);
                popWin.show();
                popWin.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
                    @Override
                    public void onClickPopWin(long time) {
                        startM = time;
                        endM = 0;
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        Date date = new Date(time);
                        tvStartTime.setText(mFormat.format(date));
                        tvEndTime.setText(null);
                    }
                });
            }
        });

        view.findViewById(R.id.rel_end_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(startM == 0){
                    Toast.makeText(MapActivity.this,getString(R.string.start_time),Toast.LENGTH_SHORT).show();
                }else{
                    DatePickerDialog popWin = new DatePickerDialog(MapActivity.this,startM+2*60*60*1000);
                    popWin.show();
                    popWin.setOnClickPopWinListener(new DatePickerDialog.onClickPopWinListener() {
                        @Override
                        public void onClickPopWin(long time) {
                            endM = time;
                            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                            Date date = new Date(time);
                            tvEndTime.setText(mFormat.format(date));
                        }
                    });
                }
            }
        });

        View callCar = view.findViewById(R.id.btn_car_order);
        callCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(startM != 0 && endM != 0){
                    callZuche(bean.carId);
                    dialog.dismiss();
                }else{
                    Toast.makeText(MapActivity.this,getString(R.string.choice_time),Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((TextView)view.findViewById(R.id.rl1)).setText(bean.brandName);
        ((TextView)view.findViewById(R.id.rl2)).setText(bean.type + "/"+ bean.displacement + bean.transmissionCase);
        ((TextView)view.findViewById(R.id.rl3)).setText(bean.carNumber);
        ((TextView)view.findViewById(R.id.rl4)).setText(bean.seating + getString(R.string.zuo));
        ((TextView)view.findViewById(R.id.rl5)).setText("¥" + bean.price+"/"+getString(R.string.tian));
        ((ImageView)view.findViewById(R.id.order_car_img)).setImageDrawable(drawable);

        dialog.show();
    }

    private void callZuche(long carId) {
        if(startM != 0 && endM != 0){
            passengerPhone = prefrence.getString("phone","");
            mapPresenter.createZucheOrder(carId, passengerPhone, startM, endM);
        }
    }

}
