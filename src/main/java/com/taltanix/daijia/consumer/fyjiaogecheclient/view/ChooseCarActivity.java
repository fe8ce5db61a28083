/*
 * Lets the user choose how many cars of each type to book, optionally by tapping favourite
 * drivers, and returns the car count, price, car list and drivers to the calling screen. Car types
 * and preselected drivers arrive in the launching intent; if no drivers arrive they are fetched,
 * and the member's coupons are loaded in the background. Both network callbacks report through the
 * handler, which hides the loading indicator. Adding the first car of a type attaches a coupon,
 * removing its last car hands the coupon to another car or to a recycle pool, and a coupon picker
 * screen can swap a car's coupon.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.CarAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.DriverAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Driver;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.MyCoupon;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.ToastUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean.CarTypeBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseCarActivity extends BaseActivity {

    @InjectView(R.id.driver_recyclerView)
    RecyclerView driverRecyclerView;
    @InjectView(R.id.car_recyclerView)
    RecyclerView carRecyclerView;
    @InjectView(R.id.car_total)
    TextView car_total;

    private DriverAdapter driverAdapter;
    private CarAdapter carAdapter;

    /**
     * Running count of selected cars across all types; addCar and subCar keep it in step with the
     * label car_total.
     */
    private int total = 0;

    /**
     * Starts as the amount passed in and is replaced by the adapter's total when the selection is
     * confirmed.
     */
    private double totalMoney = 0D;

    private ArrayList<CarTypeBean> carData;

    private ArrayList<Driver> drivers = new ArrayList<>();
    ArrayList<String> employIds = new ArrayList<>();

    private int listPosition = 0;

    /**
     * Only drivers whose driverStatus equals this value are kept from the favourites query.
     */
    private static final int status = 1;

    /**
     * Set from the coupon picker's result but not used for any calculation here.
     */
    private int clickPosition; // 点击的位置

    /**
     * The coupon label and price label of the row whose coupon was tapped; onActivityResult writes
     * to them once, then nulls them.
     */
    private TextView tv, yuan;

    private static final int CHOOSECOUPON = 1; // 选择优惠券的请求码

    /**
     * Cap on total; the checks treat 0 as no cap.
     */
    private int limitAmounts;

    /**
     * Network callbacks post here to hide loading: 0 also puts the drivers list into the adapter
     * and shows the row, 1 only hides loading. Returning false is how Handler is told to also run
     * its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hideLoading(ChooseCarActivity.this);
                    driverAdapter.setList(drivers);
                    driverRecyclerView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    hideLoading(ChooseCarActivity.this);
                    break;
            }
            return false;
        }
    });

    @OnClick(R.id.ensure)
    void ensureCar()
    {
        // The adapter works out the final price; the value read from the intent in onCreate is
        // discarded here.
        totalMoney = carAdapter.getMoney();
        Intent intent = new Intent();
        // The count goes back under "total_car_number", while onCreate reads it from "car_number".
        intent.putExtra("total_car_number", total);
        intent.putExtra("totalMoney", totalMoney);
        intent.putExtra("jianMoney", carAdapter.getJianMoney());
        intent.putParcelableArrayListExtra("carData", carAdapter.getList());
        intent.putExtra("drivers", drivers);
        // Returns to the caller with RESULT_OK and closes; nothing is sent to a server here.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);

        // Injection must come before car_total is set and before the adapters attach to the two
        // lists.
        ButterKnife.inject(this);

        // The extras are read before the adapters are built, because initDriverAdapter checks
        // drivers and initCarAdapter checks carData.
        Bundle bundle = getIntent().getExtras();
        totalMoney = bundle.getDouble("totalMoney", 0.D);
        total = bundle.getInt("car_number", 0);
        carData = bundle.getParcelableArrayList("carData");
        ArrayList<Driver> mdrivers = bundle.getParcelableArrayList("drivers");
        if (mdrivers != null && !mdrivers.isEmpty()) {
            drivers.addAll(mdrivers);
        }
        car_total.setText(String.valueOf(total));

        // Defaults to 20 cars when no limit is stored.
        limitAmounts = getMyPreferences().getInt("limitAmounts", 20);

        initDriverAdapter();
        initCarAdapter();

        // Runs after initCarAdapter, whose getCouponsRecord has already filled recordCoupons, so
        // coupons already on cars are left out of the loaded list.
        loadCoupon();
    }

    private void queryCollectDriver() {
        showLoading(this);
        // Position is stored as float preferences and widened to double; 0 is used when none is
        // stored.
        double lat = App.me().getSharedPreferences().getFloat("lat", 0);
        double lng = App.me().getSharedPreferences().getFloat("lng", 0);
        Api.getInstance().queryMyEmploys(App.me().getSharedPreferences().getLong("memberID", 0),
                "zhuanche", 1, lat, lng, new Api.ApiCallbackJson1() {
                    @Override
                    public void doSuccess(JsonElement data) {
                        JsonArray ja = data.getAsJsonArray();
                        Gson gson = new Gson();
                        // The list is emptied before refilling, so a reply replaces rather than
                        // appends.
                        drivers.clear();

                        for (JsonElement je : ja) {
                            Driver driver = gson.fromJson(je, Driver.class);
                            if (driver.driverStatus == status) {
                                drivers.add(driver);
                            }
                        }
                        // An empty result only hides loading and leaves the driver row as it is.
                        if (!drivers.isEmpty()) {
                            handler.sendEmptyMessage(0);
                        } else {
                            hideLoading(ChooseCarActivity.this);
                        }
                    }

                    @Override
                    public void doError(String message) {
                        ToastUtil.showMessage(ChooseCarActivity.this, message);
                        // Error paths also send 0, which hides loading and hands the adapter
                        // whatever drivers currently holds.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void connErr() {
                        ToastUtil.showMessage(ChooseCarActivity.this, getResources().getString(R.string.conn_error));
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    private void initDriverAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Drivers are shown in one horizontal row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        driverRecyclerView.setLayoutManager(linearLayoutManager);
        driverAdapter = new DriverAdapter(this);
        driverRecyclerView.setAdapter(driverAdapter);
        driverAdapter.setOnChooseDriverListener(new DriverAdapter.OnChooseDriverListener() {
            @Override
            public void OnChooseDriver(long driverId, long zhuan_carTypeId, boolean isChoose) {
                // A new choice is refused when the cap is reached, e.g. limit 20 and total 20;
                // that driver's isChoose is reset and the row redrawn so the tap appears undone.
                if (isChoose && limitAmounts != 0 && total >= limitAmounts) {
                    ToastUtil.showMessage(ChooseCarActivity.this, getString(R.string.max_number));
                    for (Driver driver : drivers) {
                        if (driver.driverId == driverId) {
                            driver.isChoose = false;
                        }
                    }
                    driverAdapter.notifyDataSetChanged();
                    return;
                }
                // Tells the car adapter about the driver before the count changes, then finds the
                // car type whose typeId matches the driver's car type.
                carAdapter.setEmployId(driverId, zhuan_carTypeId, isChoose);
                CarTypeBean itemCar = null;
                for (CarTypeBean c : carData) {
                    if (c.typeId == zhuan_carTypeId) {
                        itemCar = c;
                        break;
                    }
                }

                if (itemCar != null) {
                    if (isChoose) {
                        // The count is raised before addCar, which reads carNumber == 1 to spot
                        // the first car of a type and attach a coupon. coupon_tv is null, so the
                        // row text is updated by the redraw below.
                        itemCar.carNumber += 1;
                        addCar(itemCar, null);
                    } else {
                        // The count is only lowered when positive, so it never goes below zero.
                        if (itemCar.carNumber > 0) {
                            itemCar.carNumber -= 1;
                            subCar(itemCar, null);
                        }
                    }
                    carAdapter.notifyDataSetChanged();
                }
            }
        });

        // Preselected drivers from the intent skip the favourites query.
        if (drivers != null && !drivers.isEmpty()) {
            driverAdapter.setList(drivers);
            driverRecyclerView.setVisibility(View.VISIBLE);
        } else {
            //检测当前是否有收藏司机
            queryCollectDriver();
        }
    }

    private void initCarAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        carRecyclerView.setLayoutManager(linearLayoutManager);
        carAdapter = new CarAdapter(this);
        carRecyclerView.setAdapter(carAdapter);

        // With no carData the list stays empty and none of the listeners below are set.
        if (carData != null) {
            // Records coupons already attached to incoming cars before the list is shown.
            getCouponsRecord();
            carAdapter.setList(carData);
            carAdapter.setOnNumberChangedListener(new CarAdapter.OnNumberChangedListener() {
                @Override
                public void onNumberAdd(CarTypeBean itemCar, TextView coupon_tv) {
                    if (limitAmounts != 0 && total >= limitAmounts) {
                        ToastUtil.showMessage(ChooseCarActivity.this, getString(R.string.max_number));
                        // Undoing the rejected add by decrementing shows that carNumber already
                        // includes the new car when this is called; addCar relies on that when it
                        // checks for 1.
                        itemCar.carNumber--;
                    } else {
                        addCar(itemCar, coupon_tv);
                    }
                }

                @Override
                public void onNumberSub(CarTypeBean itemCar, TextView coupon_tv) {
                    subCar(itemCar, coupon_tv);
                    // The redraw shows any coupon that subCar moved to another row.
                    carAdapter.notifyDataSetChanged();
                }
            });

            carAdapter.setonCouponClickListener(new CarAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClick(int position, TextView tvView, long couponId, TextView yuanTv) {
                    // The position and both labels are kept so onActivityResult knows which car
                    // and which views to update.
                    listPosition = position;
                    tv = tvView;
                    yuan = yuanTv;
                    Intent intentCoupon = new Intent(ChooseCarActivity.this, CouponSelectActivity.class);
                    intentCoupon.putExtra("url", "http://api.example:80/api/zhuanche");
                    intentCoupon.putExtra("clickPosition", 0);
                    // The car's current coupon id is passed only when it has one, i.e. the id is
                    // above 0.
                    if (couponId > 0) {
                        intentCoupon.putExtra("usedCouponId", couponId);
                    }
                    // Sends the ids of all coupons currently on cars, if there are any.
                    if (!recordCoupons.isEmpty()) {
                        intentCoupon.putStringArrayListExtra("recordCoupons", recordCoupons);

                    }
                    startActivityForResult(intentCoupon, CHOOSECOUPON);
                }
            });

            carAdapter.setOnPriceClickListener(new CarAdapter.OnPriceClickListener() {
                @Override
                public void onPriceClick(View view, int position) {
                    Intent intent = new Intent(ChooseCarActivity.this, ExplainCash.class);
                    // The fare breakdown of the tapped car is passed field by field to the
                    // explanation screen.
                    CarTypeBean car = carData.get(position);
                    intent.putExtra("total", car.money);
                    intent.putExtra("qb_fee", car.startPrice);
                    intent.putExtra("lc_fee", car.mileagePrice);
                    intent.putExtra("distance", car.mileage);
                    intent.putExtra("xs_fee", car.travelTimePrice);
                    intent.putExtra("xs_time", car.time);
                    intent.putExtra("txt_price", car.pay_detail);
                    startActivity(intent);
                }
            });
        }
    }

    private void addCar(CarTypeBean itemCar, TextView coupon_tv) {
        // total and the label change on every add, but a coupon is attached only on the first car
        // of a type.
        total++;
        car_total.setText(String.valueOf(total));
        if (itemCar.carNumber == 1) {
            // Coupons freed from other cars are reused before fresh ones; with both lists empty
            // the car keeps its current coupon fields.
            if (!recycleCoupons.isEmpty()) {
                MyCoupon myCoupon = recycleCoupons.get(0);
                itemCar.couponType = myCoupon.couponType;
                itemCar.couponMoney = myCoupon.couponMoney;
                itemCar.couponDiscount = myCoupon.couponDiscount;
                itemCar.couponId = myCoupon.couponId;
                recycleCoupons.remove(0);
                // The id is recorded so loadCoupon and the coupon picker see it as in use.
                recordCoupons.add(String.valueOf(itemCar.couponId));
            } else if (!coupons.isEmpty()) {
                MyCoupon myCoupon = coupons.get(0);
                itemCar.couponType = myCoupon.couponType;
                itemCar.couponMoney = myCoupon.couponMoney;
                itemCar.couponDiscount = myCoupon.couponDiscount;
                itemCar.couponId = myCoupon.couponId;
                coupons.remove(0);
                recordCoupons.add(String.valueOf(itemCar.couponId));
            }

            if (coupon_tv != null) {
                // Type 0 shows the discount value, type 1 the money off; other types leave the
                // text unchanged.
                if (itemCar.couponType == 0) {
                    // 显示打折卷
                    coupon_tv.setText(getResources().getString(R.string.use) + itemCar.couponDiscount +
                            getResources().getString(R.string.price));
                } else if (itemCar.couponType == 1) {
                    // 显示满减卷
                    coupon_tv.setText(getResources().getString(R.string.use) + itemCar.couponMoney +
                            getResources().getString(R.string.price2));
                }
            }
        }
    }

    private void subCar(CarTypeBean itemCar, TextView coupon_tv) {
        // Expects carNumber to be lowered already, so 0 means this type just lost its last car.
        total--;
        car_total.setText(String.valueOf(total));
        // Only a car that holds a coupon (type 0 or 1) gives it up.
        if (itemCar.carNumber == 0 && (itemCar.couponType == 0 || itemCar.couponType == 1)) {
            // With no other car lacking a coupon, the coupon goes to the recycle pool and its id
            // leaves recordCoupons; -2 marks the car as having none.
            CarTypeBean c = carAdapter.getNoCouponCar();
            if (c == null) {
                MyCoupon myCoupon = new MyCoupon();
                myCoupon.couponType = itemCar.couponType;
                myCoupon.couponMoney = itemCar.couponMoney;
                myCoupon.couponDiscount = itemCar.couponDiscount;
                myCoupon.couponId = itemCar.couponId;
                recycleCoupons.add(myCoupon);
                itemCar.couponType = -2;
                recordCoupons.remove(String.valueOf(itemCar.couponId));
            } else {
                // Here the coupon moves to another car, so its id stays in recordCoupons.
                c.couponType = itemCar.couponType;
                c.couponMoney = itemCar.couponMoney;
                c.couponDiscount = itemCar.couponDiscount;
                c.couponId = itemCar.couponId;
                c.couponType = itemCar.couponType;
                itemCar.couponType = -2;
            }

            // Both branches set the type to -2, so the label always reads no coupon when a view is
            // given.
            if (coupon_tv != null && itemCar.couponType < 0) {
                coupon_tv.setText(getString(R.string.no_coupon));
            }
        }
    }

    private void loadCoupon() {
        showLoading(ChooseCarActivity.this);
        String url = "http://api.example:80/api/zhuanche";
        Api.getInstance().queryAllCoupons(url, getMyPreferences().getLong("memberID", 0), new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                JsonArray ja = data.getAsJsonArray();
                Gson gson = new Gson();
                for (int i = 0; i < ja.size(); i++) {
                    JsonElement jb = ja.get(i);
                    MyCoupon myCoupon = gson.fromJson(jb, MyCoupon.class);
                    boolean isUse = false;
                    // A coupon whose id, compared as text, is already recorded on a car is
                    // skipped.
                    for (String s : recordCoupons) {
                        if (s.equals(String.valueOf(myCoupon.couponId))) {
                            isUse = true;
                            break;
                        }
                    }
                    if (!isUse) {
                        coupons.add(myCoupon);
                    }
                }
                // Every outcome sends 1, so loading is hidden even on failure.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void doError(String message) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void connErr() {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Coupons loaded from the server and not yet on any car; addCar takes from the front.
     */
    List<MyCoupon> coupons = new ArrayList<>();
    /**
     * Coupons taken back from cars; addCar uses these before coupons.
     */
    List<MyCoupon> recycleCoupons = new ArrayList<>();
    /**
     * Ids of coupons on cars, kept as text so they can go into an intent; remove(Object) drops
     * only the first matching id.
     */
    ArrayList<String> recordCoupons = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the coupon picker is handled; a missing type extra defaults
        // to 0.
        if (resultCode == RESULT_OK && requestCode == CHOOSECOUPON) {
            long couponId = data.getLongExtra("couponId", 0);
            double couponMoney = data.getDoubleExtra("couponMoney", 0D);
            double couponDiscount = data.getDoubleExtra("couponDiscount", 0D);
            int couponType = data.getIntExtra("couponType", 0);
            clickPosition = data.getIntExtra("clickPosition", 0);

            // listPosition is the row saved when its coupon was tapped.
            CarTypeBean car = carAdapter.getList().get(listPosition);
            // The replaced coupon goes back to the recycle pool and leaves recordCoupons before
            // the new one is copied in.
            if (car.couponType == 0 || car.couponType == 1) {
                MyCoupon myCoupon = new MyCoupon();
                myCoupon.couponType = car.couponType;
                myCoupon.couponMoney = car.couponMoney;
                myCoupon.couponDiscount = car.couponDiscount;
                myCoupon.couponId = car.couponId;
                recycleCoupons.add(myCoupon);
                recordCoupons.remove(String.valueOf(car.couponId));
            }

            car.couponId = couponId;
            car.couponMoney = couponMoney;
            car.couponDiscount = couponDiscount;
            car.couponType = couponType;

            recordCoupons.add(String.valueOf(couponId));

            // Without saved labels the whole list is redrawn; otherwise only that row's labels are
            // rewritten.
            if (tv == null || yuan == null) {
                carAdapter.notifyDataSetChanged();
            } else if (couponType == 0) {
                tv.setText(getResources().getString(R.string.use) + couponDiscount +
                        getResources().getString(R.string.price));
                DecimalFormat df = new DecimalFormat("0.0");
                // Price is count times unit price minus the adapter's reduction, e.g. 2 cars at
                // 50.0 with a reduction of 10 show "90.0".
                yuan.setText(df.format(car.carNumber * car.money - carAdapter.jianMoney(car.couponType,
                        car.couponDiscount, car.couponMoney, car.money)));
            } else if (couponType == 1) {
                tv.setText(getResources().getString(R.string.use) + couponMoney +
                        getResources().getString(R.string.price2));
                DecimalFormat df = new DecimalFormat("0.0");
                yuan.setText(df.format(car.carNumber * car.money - carAdapter.jianMoney(car.couponType,
                        car.couponDiscount, car.couponMoney, car.money)));
            }

            // Cleared so a later result cannot write to views of a row that was not tapped.
            tv = null;
            yuan = null;
        }
    }

    /**
     * Joins employIds with commas and removes the last one, e.g. ["3","7"] gives "3,7"; an empty
     * list gives null.
     */
    private String getEmployIds() {
        String s;
        if (employIds.isEmpty()) {
            s = null;
        } else {
            StringBuilder str = new StringBuilder();
            for (String s1 : employIds) {
                str.append(s1).append(",");
            }
            str.deleteCharAt(str.length() - 1);
            s = str.toString();
        }
        return s;
    }

    private void getCouponsRecord() {
        if (carData != null && !carData.isEmpty()) {
            for (CarTypeBean carBean : carData) {
                // Only cars with a positive count and a real coupon (type 0 or 1) count as using
                // one.
                if (carBean.carNumber > 0 && (carBean.couponType == 0 || carBean.couponType == 1)) {
                    recordCoupons.add(String.valueOf(carBean.couponId));
                }
            }
        }
    }
}
