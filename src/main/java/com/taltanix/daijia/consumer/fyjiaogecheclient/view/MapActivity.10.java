package com.taltanix.daijia.consumer.fyjiaogecheclient.view;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.InjectView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ImageLoadListener;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ZuCheTypeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheType;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MapPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.rangebar.RangeBar;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.Utils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MapViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.widget.PhoneBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MapActivity extends BaseActivity implements View.OnClickListener, MapViewInterface, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener{

    private MapPresenter mapPresenter;

    @InjectView(R.id.zuche_swipe)
    SwipeRefreshLayout zuche_swipe;
    /**
     * 租车bottomSheet
     */
    private BottomSheetDialog zuCheBottom;
    private View zuCheBottomContentView;
    private RangeBar zuche_range;
    private CheckBox ziDong;
    private CheckBox shouDong;
    private TextView pingpai_txt;

    /**
     * 租车城市选择
     */
    private String zuCheCity;
    private int zuBrandId = -1;
    private String zuBrandName;



    /**
     * 筛选私有变量
     * 四个有 Temp 结尾的变量是 零时值, 只有用户点击确定时, 才会把这些值付于给上面 4 个没有 Temp 结尾的变量赋值. 没做成功的筛选都应该取消改变的值
     */
    private int minPrice = 0;
    int minPriceTemp;
    private int maxPrice = 6;
    int maxPriceTemp;
    private int zuBrandIdTemp;
    private String zuBrandNameTemp;

    private int transmission = 2;
    private List<String> zuChecarTypes;
    private int sequence = 0;
    private int zuChePage = 0;
    private ZuCheTypeAdapter zuCheTypeAdapter;

    private void zuCheShaiXuan() {
        if (zuCheBottomContentView == null) {
            zuCheBottomContentView = LayoutInflater.from(this).inflate(R.layout.shaixuan_car, null);
            zuche_range = (RangeBar) zuCheBottomContentView.findViewById(R.id.zuche_range);
            zuche_range.setConnectingLineColor(Color.rgb(0,102,204));
            zuche_range.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                    minPriceTemp = leftThumbIndex;
                    maxPriceTemp = rightThumbIndex;
                }
            });
            shouDong = (CheckBox) zuCheBottomContentView.findViewById(R.id.check_shou);
            ziDong = (CheckBox) zuCheBottomContentView.findViewById(R.id.check_zi);
            zuCheBottomContentView.findViewById(R.id.shaixuan_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zuCheBottom.dismiss();;
                }
            });
            zuCheBottomContentView.findViewById(R.id.shaixuan_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minPrice = minPriceTemp;
                    maxPrice = maxPriceTemp;
                    zuBrandId = zuBrandIdTemp;
                    zuBrandName = zuBrandNameTemp;
                    if (ziDong.isChecked() == shouDong.isChecked()) {
                        // 如果两个都没选中. 或者都选中. 车辆变速都为全部
                        if (ziDong.isChecked()) {
                            // 都选中. 相当于为 3
                            transmission = 3;
                        } else {
                            // 都没选中
                            transmission = 2;
                        }
                    } else {
                        // 只点击了一个效果
                        if (ziDong.isChecked()) {
                            transmission = 1;
                        } else {
                            transmission = 0;
                        }
                    }
                    if (zuCheTypeAdapter != null) {
                        zuChecarTypes = zuCheTypeAdapter.ensureCheck();
                    }
                    zuCheBottom.dismiss();
                    zuche_swipe.setRefreshing(true);
                    zuChePage = 0;
                    mapPresenter.getZuCheTypes(zuCheCity, minPrice, maxPrice, zuBrandId, zuChecarTypes, sequence, transmission, zuChePage);
                }
            });
            zuCheBottomContentView.findViewById(R.id.pingpai_open).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 自选品牌
                    Intent intent = new Intent(MapActivity.this, SelectCarSeableActivity.class);
                    startActivityForResult(intent, 51);
                }
            });
            pingpai_txt = (TextView) zuCheBottomContentView.findViewById(R.id.pingpai_txt);
            /**
             * 车型
             */
            RecyclerView zuCheTypeRecycler = (RecyclerView) zuCheBottomContentView.findViewById(R.id.container_carTypes);
            initZuCheRecyclerView(zuCheTypeRecycler);
        }
        if (zuCheBottom == null) {
            zuCheBottom = new BottomSheetDialog(this);
            zuCheBottom.setContentView(zuCheBottomContentView);
        }
        minPriceTemp = minPrice;
        maxPriceTemp = maxPrice;
        zuche_range.setThumbIndices(minPriceTemp, maxPriceTemp);
        pingpai_txt.setText(zuBrandName);
        if (zuCheTypeAdapter != null) {
            zuCheTypeAdapter.saveTemp();
        }
        switch (transmission) {
            case 0:
                ziDong.setChecked(false);
                shouDong.setChecked(true);
                break;
            case 1:
                ziDong.setChecked(true);
                shouDong.setChecked(false);
                break;
            case 2:
                ziDong.setChecked(false);
                shouDong.setChecked(false);
                break;
            case 3:
                ziDong.setChecked(true);
                shouDong.setChecked(true);
                break;
        }


        View parent = (View) zuCheBottomContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        behavior.setHideable(false);
        zuCheBottom.show();
    }

    private void initZuCheRecyclerView(RecyclerView v) {
        String brandStr = getMyPreferences().getString("zucheCarTypes", null);
        if (brandStr != null ) {
            Type listType = new TypeToken<List<ZuCheType>>(){}.getType();
            List<ZuCheType> zuCheTypes = null;
            try {
                Gson gson = new Gson();
                zuCheTypes = gson.fromJson(brandStr, listType);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                LogUtil.e("datadata", "zuCheTypes 解析失败");
                return;
            }
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            v.setLayoutManager(manager);
            zuCheTypeAdapter = new ZuCheTypeAdapter(zuCheTypes);
            v.setAdapter(zuCheTypeAdapter);
        }
    }

    // 4个支付方式图标
    ImageView pay_type_wechat,pay_type_alipay,pay_type_balance,pay_type_sign;
    private int payType;


    class MemberSortUtil implements Comparator<PhoneBean> {

        @Override
        public int compare(PhoneBean lhs, PhoneBean rhs) {

            Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
            return cmp.compare(lhs.getName_en(), rhs.getName_en());
        }
    }
    private class MyImageLoadListener extends ImageLoadListener {
        private ImageView imageView;
        public MyImageLoadListener(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean b) {
            Bitmap bitmap = response.getBitmap();
            if (bitmap != null) {
                bitmap = Utils.getCroppedRoundBitmap(bitmap, 40);
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.use_male3);
            }
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            imageView.setImageResource(R.mipmap.use_male3);
        }
    }
    /**
     * 支付方式点击侦听
     */
    class payDialogTypeClick implements View.OnClickListener{
        private int type;
        public payDialogTypeClick(int type){
            this.type = type;
        }
        @Override
        public void onClick(View view) {
            payType =type;
            if(payType == 0){
                resetPayType();
                pay_type_wechat.setImageResource(R.drawable.click_wechat);
            }else if(payType==1){
                resetPayType();
                pay_type_alipay.setImageResource(R.drawable.click_alipay);
            }else if(payType==2){
                resetPayType();
                pay_type_balance.setImageResource(R.drawable.click_balance);
            }else if(payType==3){
                resetPayType();
                pay_type_sign.setImageResource(R.drawable.click_sign);
            }
        }
    }
}
